/*
 * Puts the draggable view on the middle page of a three-page ViewPager, so swiping to either side
 * unlocks through LockPagerAdapter. Hiding the panel does not remove it. It installs a touch
 * listener that consumes every touch. Showing it removes that listener and snaps back to the
 * middle page.
 */
package com.talvoza.lockscreennow;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class PagerLockPanel extends LockPanelBase implements View.OnTouchListener
{
    private ViewPager pager;
    
    PagerLockPanel(Locker locker, ViewGroup container, View dragableView)
    {
        super(locker);
        pager = new ViewPager(locker.mContext);
        LockPagerAdapter adapter = new LockPagerAdapter(this, dragableView);
        pager.setAdapter(adapter);
        // The pager starts on the middle page without animation, because the side pages are the
        // ones that unlock.
        pager.setCurrentItem(1, false);
        pager.setOnPageChangeListener(adapter);
        container.addView(pager);
    }
    
    @Override
    final void setPanelVisible(boolean visible)
    {
        if (visible)
        {
            pager.setOnTouchListener(null);
            // The jump back to the middle needs no animation, and it stops a panel that was left
            // mid-swipe from reappearing off centre.
            pager.setCurrentItem(1, false);
        }
        else
        {
            pager.setOnTouchListener(this);
        }
    }

    // Swallows all touches while the panel is hidden
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
