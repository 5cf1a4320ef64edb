package com.telsarel.suansuan;


public final class BuildConfig
{
}
