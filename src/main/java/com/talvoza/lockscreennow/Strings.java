/*
 * Holds int constants under descriptive names, grouped by feature, with no logic. Most are
 * compile-time constants given inline, so the compiler copies their values into every class that
 * reads them, and those classes must be recompiled after a value changes. Ten are blank finals
 * assigned in the static block, so they are read from this class at run time once it is
 * initialized, and they cannot serve as case labels in a switch.
 */
package com.talvoza.lockscreennow;

public final class Strings {
    public static final int accept = 2131165224;

    /**
     * press_color_to_apply holds the lowest value in the class, 2131165184, and the values below
     * climb from there up to 2131165266.
     */
    public static final int press_color_to_apply = 2131165184;
    public static final int app_name = 2131165185;
    public static final int feedback_email = 2131165186;
    public static final int overlay_service = 2131165187;
    public static final int locker = 2131165188;
    public static final int share_message = 2131165189;
    public static final int multiprocess_preferences_authority = 2131165190;

    public static final int show_gesture = 2131165205;
    public static final int gesture_color = 2131165204;

    public static final int change_gesture = 2131165198;
    public static final int enable_gesture = 2131165197;
    public static final int preview = 2131165196;
    public static final int enable_locker = 2131165195;

    public static final int default_lock_delay = 2131165193;
    public static final int unlock_animation = 2131165212;
    /**
     * Declared blank and given 2131165194 in the static block, so callers read it at run time
     * instead of having it inlined; the other blank finals below work the same way.
     */
    public static final int default_unlock_animation;

    public static final int keypad_icon = 2131165201;
    public static final int keypad_icon_summary_off = 2131165203;
    public static final int keypad_icon_summary_on = 2131165202;

    public static final int add_password;
    public static final int change_password;

    public static final int change_background = 2131165206;
    public static final int slider_message = 2131165217;
    public static final int slider_color;
    public static final int default_slider_message_slide;
    public static final int default_slider_message_gesture;
    public static final int date_color;
    /**
     * time_color gets 2131165215 and date_color 2131165216 in the static block, just below
     * slider_message's inline 2131165217, so inline and blank constants share one run of values.
     */
    public static final int time_color;
    public static final int sound_settings = 2131165207;
    public static final int enable_sound = 2131165208;
    public static final int time_format = 2131165214;
    public static final int unlock_sound = 2131165210;
    public static final int lock_sound = 2131165209;
    public static final int error_sound = 2131165211;
    /**
     * Reading either sound key from another class first triggers initialization of Strings, which
     * runs the static block that assigns it.
     */
    public static final int lock_sound_key;
    public static final int unlock_sound_key;
    public static final int tds = 2131165213;

    public static final int store_picture_title = 2131165222;
    public static final int store_picture_message = 2131165223;
    public static final int create_calendar_title = 2131165226;
    public static final int create_calendar_message = 2131165227;

    public static final int decline = 2131165225;
    public static final int connect = 2131165221;

    public static final int auth_google_play_services_client_google_display_name = 2131165228;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165229;

    public static final int common_signin_button_text = 2131165230;
    public static final int common_signin_button_text_long = 2131165231;

    public static final int cast_notification_connected_message = 2131165233;
    public static final int cast_notification_connecting_message = 2131165232;
    public static final int cast_notification_disconnect = 2131165234;

    public static final int common_android_wear_notification_needs_update_text = 2131165237;
    public static final int common_android_wear_update_title = 2131165248;
    public static final int common_android_wear_update_text = 2131165250;

    public static final int common_google_play_services_notification_ticker = 2131165235;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165239;
    public static final int common_google_play_services_install_title = 2131165240;
    public static final int common_google_play_services_install_text_phone = 2131165241;
    public static final int common_google_play_services_install_text_tablet = 2131165242;
    public static final int common_google_play_services_install_button = 2131165243;
    public static final int common_google_play_services_invalid_account_title = 2131165255;
    public static final int common_google_play_services_invalid_account_text = 2131165256;
    public static final int common_google_play_services_notification_needs_update_title = 2131165236;
    public static final int common_google_play_services_needs_enabling_title = 2131165238;
    public static final int common_google_play_services_enable_button = 2131165246;
    public static final int common_google_play_services_enable_text = 2131165245;
    public static final int common_google_play_services_enable_title = 2131165244;
    public static final int common_google_play_services_update_button = 2131165260;
    public static final int common_google_play_services_update_text = 2131165249;
    public static final int common_google_play_services_update_title = 2131165247;
    public static final int common_google_play_services_updating_text = 2131165252;
    public static final int common_google_play_services_updating_title = 2131165251;
    public static final int common_google_play_services_network_error_title = 2131165253;
    public static final int common_google_play_services_network_error_text = 2131165254;
    public static final int common_google_play_services_unknown_issue = 2131165257;
    public static final int common_google_play_services_unsupported_title = 2131165258;
    public static final int common_google_play_services_unsupported_text = 2131165259;
    public static final int common_google_play_services_api_unavailable_text = 2131165262;
    public static final int common_google_play_services_sign_in_failed_title = 2131165263;
    public static final int common_google_play_services_sign_in_failed_text = 2131165264;
    public static final int common_open_on_phone = 2131165261;
    public static final int wallet_buy_button_place_holder = 2131165265;
    public static final int com_crashlytics_android_build_id = 2131165266;

    static {
        // Assignments here need not follow declaration order, but each blank final must be
        // assigned exactly once before the block ends or the class does not compile.
        date_color = 2131165216;
        time_color = 2131165215;
        slider_color = 2131165218;
        default_slider_message_slide = 2131165219;
        default_slider_message_gesture = 2131165220;
        add_password = 2131165199;
        change_password = 2131165200;
        lock_sound_key = 2131165191;
        unlock_sound_key = 2131165192;
        default_unlock_animation = 2131165194;
    }
}
