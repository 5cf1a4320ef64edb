package com.telsarel.suansuan;

/**
 * Holds generated resource ids of this kind; it has no state.
 */
public final class R$anim
{

    public R$anim()
    {
    }
}
