package com.talvoza.lockscreennow;

abstract class LockPanelBase
{
    final Locker locker;
    
    LockPanelBase(Locker locker0)
    {
        locker = locker0;
    }
    
    abstract void setPanelVisible(boolean visible);
}
