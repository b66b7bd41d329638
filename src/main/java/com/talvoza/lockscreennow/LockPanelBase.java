/*
 * Base for unlock panels: holds the locker to unlock and requires a show or hide method.
 */
package com.talvoza.lockscreennow;

abstract class LockPanelBase
{
    final Locker locker;
    
    LockPanelBase(Locker locker)
    {
        this.locker = locker;
    }
    
    abstract void setPanelVisible(boolean visible);
}
