package com.telsarel.suansuan;

/**
 * Holds generated resource ids of this kind; it has no state.
 */
public final class R$string
{

    public R$string()
    {
    }
}
