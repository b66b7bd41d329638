/*
 * Supplies three pages to the swipe unlock pager: blank views on both sides and the draggable view
 * in the middle. The same object also listens for page scrolls and unlocks the locker once either
 * blank page is fully reached.
 */
package com.talvoza.lockscreennow;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;

final class LockPagerAdapter extends PagerAdapter implements OnPageChangeListener
{
    final PagerLockPanel panel;
    /**
     * The three views are made once and reused. instantiateItem re-adds the stored view rather
     * than building a new one, and destroyItem only detaches it.
     */
    private View[] pageViews = new View[3];
    
    public LockPagerAdapter(PagerLockPanel panel, View dragableView)
    {
        this.panel = panel;
        pageViews[0] = new View(panel.locker.mContext);
        pageViews[1] = dragableView;
        pageViews[2] = new View(panel.locker.mContext);
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        View pageView = pageViews[position];
        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    @Override
    public final int getCount()
    {
        return pageViews.length;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by the view itself, since instantiateItem returns the view it added.
        return view == object;
    }

    // Scrolling onto either blank side page unlocks
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the leftmost visible page. Dragging left from page 1 gives position 0 with
        // an offset falling toward 0, and it reaches 0 only when page 0 fills the screen. Dragging
        // right keeps position at 1 until page 2 fills the screen, then it becomes 2. So partial
        // drags never unlock.
        if ((position == 0 && positionOffset <= 0) || position == 2)
        {
            panel.locker.unlock();
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
}
