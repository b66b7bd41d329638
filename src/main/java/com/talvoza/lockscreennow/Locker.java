/*
 * Builds and drives the lock screen for LockerBase. The constructor inflates the clock page,
 * starts the clock and the optional battery monitor, picks a pager or gesture panel from the
 * enable_gesture setting, plays the lock sound and loads the saved background. Screen-on and
 * screen-off events start and stop the clock and battery updates, and recycle releases them.
 * unlock asks LockerService to unlock and plays the unlock sound, while the unlock animation hides
 * the panel and a cancel shows it again.
 */
package com.talvoza.lockscreennow;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.editor.EditorActivity;

import sybenia.nacce.LockerBase;
import sybenia.nacce.LockerService;
import sybenia.nacce.UnlockAnimator;
import sybenia.nacce.animator.DefaultUnlockAnimator;
import sybenia.nacce.battery.BatteryMonitor;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.bg.PhotoView;
import sybenia.nacce.utils.ClockDisplay;
import sybenia.nacce.utils.SoundPlayer;

public class Locker extends LockerBase
{
  private LockPanelBase mUnlocker;
  private ClockDisplay mClockDisplay;
  private BatteryMonitor mBatteryMonitor;
  SoundPlayer mPlayer;

  public Locker(ViewGroup lockScreenView)
  {
    super(lockScreenView);

    RelativeLayout mainView = (RelativeLayout) lockScreenView.getChildAt(0);

    // The clock page is inflated without a parent and handed, together with mainView, to whichever
    // panel is chosen below.
    View clockView = View.inflate(mContext, LayoutIds.main_page, null);

    mClockDisplay = EditorActivity.setupClock(clockView);
    mClockDisplay.start();

    mBatteryMonitor = EditorActivity.initBattery(mainView);
    if(mBatteryMonitor != null) mBatteryMonitor.start();

    if(!SettingsActivity.isGestureEnabled(mContext))
    {
      mUnlocker = new PagerLockPanel(this, mainView, clockView);
    }
    else
    {
      mUnlocker = new GestureLockPanel(this, mainView, clockView);
    }

    if(SettingsSoundActivity.isSoundEnabled(mContext))
    {
      mPlayer = new SoundPlayer(mContext);

      // play the lock sound unless the locker was restarted by the system
      long restartBySystemDelta = mContext.getSharedPreferences("ui", Context.MODE_PRIVATE).getLong("restarting_by_system", 0);
      // Any non-zero value marks a restart by the system; resetting it to 0 lets the next normal
      // lock play its sound again. The flag is read and reset only when sound is enabled.
      boolean isRestartedBySystem = (restartBySystemDelta != 0);

      if(isRestartedBySystem)
      {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("ui", Context.MODE_PRIVATE).edit();
        editor.putLong("restarting_by_system", 0);
        editor.commit();
      }

      if(!isRestartedBySystem)
      {
        mPlayer.play(SettingsSoundActivity.getLockSoundUri(mContext));
      }
    }

    BackgroundActivity.loadSavedBackground((PhotoView) mainView.findViewById(ViewIds.background));
  }

  final void unlock()
  {
    LockerService.requestUnlock(mContext, true);

    if(mPlayer != null)
    {
      mPlayer.play(SettingsSoundActivity.getUnlockSoundUri(mContext));
    }
  }

  @Override
  protected void onScreenOn()
  {
    mClockDisplay.start();
    if(mBatteryMonitor != null) mBatteryMonitor.start();
  }

  @Override
  protected void onScreenOff()
  {
    mClockDisplay.stop();
    if(mBatteryMonitor != null) mBatteryMonitor.stop();
  }

  @Override
  public void recycle()
  {
    // Stops every component started here before the base class recycles the view.
    mClockDisplay.stop();

    if(mBatteryMonitor != null) mBatteryMonitor.stop();

    if(mPlayer != null) mPlayer.stop();

    super.recycle();
  }

  @Override
  public UnlockAnimator getUnlockAnimator()
  {
    return new DefaultUnlockAnimator(this);
  }

  @Override
  public String getUnlockAnimationName()
  {
    return SettingsActivity.getUnlockAnimation(mContext);
  }

  @Override
  public void onUnlockAnimationStart()
  {
    mUnlocker.setPanelVisible(false);
  }

  @Override
  public void onUnlockAnimationCancel()
  {
    mUnlocker.setPanelVisible(true);
  }
}
