/*
 * Robolectric tests for EditorActivity, where lock-screen items are dragged into place and styled
 * through panel dialogs, with every change saved into SettingsActivity's preferences. The helpers
 * build MotionEvents 5 px inside a view and dispatch them directly. tap() and press() advance the
 * main looper's clock so delayed touch callbacks run before the test looks. The panel field holds
 * the most recent dialog, and inDialog() looks up views inside it, so a panel must be opened
 * before its controls are used. Colour pickers are driven through their sliders by pickColor().
 */
package com.talvoza.lockscreennow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.DensityUtils;
import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.ViewIds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import sybenia.nacce.battery.BatteryView;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = SettingsActivity.getPrefs(app);
    private EditorActivity activity;
    /** The panel last opened. */
    private Dialog panel;

    private void open() {
        activity = Robolectric.buildActivity(EditorActivity.class, new Intent(app, EditorActivity.class)).setup().get();
        // Runs the work posted during setup, such as showing the help dialog, before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor with the help already read. */
    private void openEditor() {
        // Written before creation so the help dialog does not open and become the latest dialog
        // the tests read.
        prefs.edit().putBoolean("edit_help_shown", true).commit();
        open();
    }

    private static void touch(View view, int action, float dx, float dy, long at) {
        // Every event uses the same time for its down time and event time; coordinates are offset
        // from (5, 5) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 5 + dx, 5 + dy, 0));
    }

    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 0, 0, now);
        // The move goes in two halves, so the second move alone carries half the total distance.
        touch(view, MotionEvent.ACTION_MOVE, dx / 2, dy / 2, now + 20);
        touch(view, MotionEvent.ACTION_MOVE, dx, dy, now + 40);
        touch(view, MotionEvent.ACTION_UP, dx, dy, now + 60);
    }

    private void tap(View view) {
        drag(view, 0, 0);
        // Lets delayed tap handling run before the latest dialog is read; panel is null if no
        // dialog appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel = ShadowDialog.getLatestDialog();
    }

    /** Opens the battery panel from the editor's menu. */
    private void openBatteryPanel() {
        // The settings button shows a popup menu; an item is chosen by calling its listener
        // through the shadow, since the popup cannot be clicked in Robolectric.
        activity.findViewById(ViewIds.settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.battery));
        panel = ShadowDialog.getLatestDialog();
    }

    /** Presses the view, holds it for ms, and releases it. */
    private static void press(View view, long ms) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 0, 0, now);
        // The clock runs forward while the finger is down, so long-press and repeat callbacks fire
        // before the release, which is stamped ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(view, MotionEvent.ACTION_UP, 0, 0, now + ms);
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private float sp(TextView view) {
        // Converts the pixel text size back to sp so sizes can be compared with the values stored
        // in preferences.
        return view.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity;
    }

    private <T extends View> T inDialog(int id) {
        return panel.findViewById(id);
    }

    /** Picks a colour with the picker's sliders and confirms it. */
    private static void pickColor(int red, int green, int blue) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first SeekBar found leads to the container of all sliders; its children at indexes 1
        // to 3 get red, green and blue, and index 0 is skipped.
        ViewGroup sliders = (ViewGroup) ((SeekBar) find(picker.getWindow().getDecorView(), SeekBar.class)).getParent();
        int[] values = {red, green, blue};
        for (int i = 0; i < 3; i++) {
            ((SeekBar) sliders.getChildAt(i + 1)).setProgress(values[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, Class<?> type) {
        // Depth-first search that returns the first view of the given type, or null if the tree
        // has none.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensWithDefaultsAndHelpUntilRead() {
        open();
        TextView time = activity.findViewById(ViewIds.time);
        // Default clock: 64 sp and white.
        assertEquals(64f, sp(time), 0.1f);
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        assertEquals("Slide to unlock", ((TextView) activity.findViewById(ViewIds.slider)).getText().toString());
        View dt = activity.findViewById(ViewIds.dt);
        assertEquals(RelativeLayout.TRUE, params(dt).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        // The date and time block is centred horizontally, 80 dp from the top, converted to pixels
        // with DensityUtils.
        assertEquals((int) DensityUtils.toPixels(80, app), params(dt).topMargin);
        View slider = activity.findViewById(ViewIds.slider);
        assertEquals(RelativeLayout.TRUE, params(slider).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNotNull(activity.getBatteryView());

        // On a first open the help dialog shows; its positive button stores edit_help_shown so it
        // does not show again.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("edit_help_shown", false));
        // Cleared so a null after the reopen proves no dialog was shown that time.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void draggingSavesPositionsTappingOpensPanel() {
        openEditor();
        View dt = activity.findViewById(ViewIds.dt);
        int top = params(dt).topMargin;
        // Dragging by 40 in two 20 px moves saves dt_y as top + 20.
        drag(dt, 0, 40);
        // the move that starts the drag only frees the view
        assertEquals(top + 20, prefs.getInt("dt_y", -1));
        // A drag stores a position but does not store the centring flag, and it opens no panel.
        assertFalse(prefs.contains("dt_v"));
        assertNull(ShadowDialog.getLatestDialog());

        View slider = activity.findViewById(ViewIds.slider);
        drag(slider, 30, 0);
        assertTrue(prefs.contains("msg_x"));
        drag(activity.getBatteryView(), 20, -20);
        // Likewise a 20 px horizontal drag of the battery saves battery_x as 10.
        assertEquals(10, prefs.getInt("battery_x", -1));

        // moving less than 10 px is still a tap
        drag(dt, 4, 4);
        // Gives the tap time to open its panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateTimeDialog);
        // A tap leaves the saved position unchanged.
        assertEquals(top + 20, prefs.getInt("dt_y", -1));
    }

    @Test
    public void menuItemsOpenTheirPanels() {
        openEditor();
        activity.findViewById(ViewIds.settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Each menu item is paired by index with the panel type it must open; help opens a plain
        // AlertDialog.
        int[] items = {ViewIds.dt, ViewIds.slider, ViewIds.battery, ViewIds.help};
        Class<?>[] panels = {DateTimeDialog.class, SliderTextDialog.class, BatteryDialog.class, AlertDialog.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            assertTrue(panels[i].isInstance(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void dateTimePanelAppliesAndSaves() {
        openEditor();
        tap(activity.findViewById(ViewIds.dt));
        View dt = activity.findViewById(ViewIds.dt);
        // Centring adds the CENTER_VERTICAL rule at once and stores dt_v.
        inDialog(ViewIds.dt_center_v).performClick();
        assertEquals(RelativeLayout.TRUE, params(dt).getRules()[RelativeLayout.CENTER_VERTICAL]);
        assertTrue(prefs.getBoolean("dt_v", false));

        inDialog(ViewIds.time_color).performClick();
        pickColor(255, 0, 0);
        assertEquals(Color.RED, ((TextView) activity.findViewById(ViewIds.time)).getCurrentTextColor());
        assertEquals(Color.RED, prefs.getInt("time_color", 0));
        // the lock screen's clock takes what the editor saved
        View lockScreenClock = View.inflate(app, LayoutIds.main_page, null);
        // setupClock reads the same preferences, so a freshly inflated lock-screen layout shows
        // the editor's colour.
        EditorActivity.setupClock(lockScreenClock);
        assertEquals(Color.RED, ((TextView) lockScreenClock.findViewById(ViewIds.time)).getCurrentTextColor());

        // A 10 ms press is one step: the date size becomes 19 sp, both stored and shown.
        press(inDialog(ViewIds.date_inc), 10);
        assertEquals(19f, prefs.getFloat("date_size", 0), 0f);
        assertEquals(19f, sp(activity.findViewById(ViewIds.date)), 0.1f);
        // held: repeats every 150 ms after the long-press timeout
        press(inDialog(ViewIds.time_dec), ViewConfiguration.getLongPressTimeout() + 220);
        // From the default 64 sp, holding past the long-press timeout plus 220 ms leaves the time
        // size at 62.
        assertEquals(62f, prefs.getFloat("time_size", 0), 0f);

        ((CheckBox) inDialog(ViewIds.time_format)).setChecked(false);
        assertFalse(prefs.getBoolean("time_format", true));
        ((Spinner) inDialog(ViewIds.date_format)).setSelection(1);
        // The spinner reports its selection through a posted callback, so the looper must run
        // before the stored string is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", prefs.getString("date_format2", null));
    }

    @Test
    public void messagePanelSavesTextColorSizeAndCentring() {
        openEditor();
        TextView message = activity.findViewById(ViewIds.slider);
        tap(message);
        EditText edit = inDialog(ViewIds.slider);
        edit.setText("Hello");
        // The done action applies the text to the message on the screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Hello", message.getText().toString());
        // Empty text falls back to a default message, and that default depends on enable_gesture
        // at the moment of the action.
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Slide to unlock", message.getText().toString());
        prefs.edit().putBoolean("enable_gesture", true).commit();
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Draw gesture to unlock", message.getText().toString());

        inDialog(ViewIds.msg_color).performClick();
        pickColor(0, 0, 255);
        assertEquals(Color.BLUE, prefs.getInt("slider_color", 0));
        press(inDialog(ViewIds.msg_inc), 10);
        assertEquals(19f, prefs.getFloat("slider_size", 0), 0f);
        inDialog(ViewIds.msg_center_v).performClick();
        // Centring the message removes its bottom alignment rule.
        assertEquals(0, params(message).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(prefs.getBoolean("msg_v", false));
    }

    @Test
    public void batteryPanelShowsSizesAndResets() {
        // With show_battery false no battery view exists; battery_y is stored so the reset can be
        // checked.
        prefs.edit().putBoolean("show_battery", false).putInt("battery_y", 5).commit();
        openEditor();
        assertNull(activity.getBatteryView());
        openBatteryPanel();

        ((CheckBox) inDialog(ViewIds.show_battery)).setChecked(true);
        BatteryView battery = activity.getBatteryView();
        assertNotNull(battery);
        assertTrue(prefs.getBoolean("show_battery", false));
        // Seven short presses bring the stored size to 72; one decrease then gives 64.
        for (int i = 0; i < 7; i++) {
            press(inDialog(ViewIds.inc), 10);
        }
        assertEquals(72f, prefs.getFloat("battery_size", 0), 0f);
        press(inDialog(ViewIds.dec), 10);
        assertEquals(64f, prefs.getFloat("battery_size", 0), 0f);

        // Reset deletes battery_y and re-applies bottom alignment to the view.
        inDialog(ViewIds.reset_position).performClick();
        assertFalse(prefs.contains("battery_y"));
        assertEquals(RelativeLayout.TRUE, params(battery).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        ((CheckBox) inDialog(ViewIds.show_battery)).setChecked(false);
        // Unchecking hides the view as GONE; it is not removed.
        assertEquals(View.GONE, battery.getVisibility());
    }

    @Test
    public void batteryPanelSavesSizeAndResetsWhileBatteryHidden() {
        prefs.edit().putBoolean("show_battery", false).putInt("battery_y", 5).commit();
        openEditor();
        openBatteryPanel();

        // While the battery is hidden, size changes and the reset still go to preferences; one
        // press stores 40.
        press(inDialog(ViewIds.inc), 10);
        assertEquals(40f, prefs.getFloat("battery_size", 0), 0f);
        inDialog(ViewIds.reset_position).performClick();
        assertFalse(prefs.contains("battery_y"));

        ((CheckBox) inDialog(ViewIds.show_battery)).setChecked(true);
        // The view created when shown again reads its private size field from the saved value, 40.
        assertEquals(40, (int) ReflectionHelpers.<Integer>getField(activity.getBatteryView(), "size"));
    }

    @Test
    public void savedPositionWinsOverCentringAndSizesKeepAFloor() {
        // A stored position is given together with the centring flag, to show which one wins.
        prefs.edit().putInt("dt_y", 33).putBoolean("dt_v", true).putInt("msg_x", 7).commit();
        openEditor();
        View dt = activity.findViewById(ViewIds.dt);
        assertEquals(33, params(dt).topMargin);
        // The saved y wins, so the vertical centring rule is not applied; likewise the saved x
        // clears horizontal centring below.
        assertEquals(0, params(dt).getRules()[RelativeLayout.CENTER_VERTICAL]);
        View slider = activity.findViewById(ViewIds.slider);
        assertEquals(7, params(slider).leftMargin);
        assertEquals(0, params(slider).getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        // decreaseSize subtracts 1 but never goes below 1: 2.5 gives 1.5 and 1 stays 1.
        assertEquals(1.5f, EditorPrefs.decreaseSize(2.5f), 0f);
        assertEquals(1f, EditorPrefs.decreaseSize(1f), 0f);
    }
}
