/*
 * Holds int identifiers for text entries as public static final fields that other code reads
 * through the class name, such as StringIds.app_name. Most fields get a literal in their
 * declaration, so they are compile-time constants and the compiler copies their values into each
 * caller. Four are blank finals that the static block at the end assigns, so callers read those
 * from the class at run time. All values share the 0x7f11 upper half, and the lower half steps up
 * as the field names sort.
 */
package com.ixdemex.winjibug;

/**
 * The class is final and has no instance fields, so it serves only as a named holder for the
 * static constants.
 */
public final class StringIds {

    /**
     * A field initialised in place like this one is a constant expression. It can be a switch case
     * label, and callers hold their own copy of 0x7f110000 rather than a reference to the field,
     * so a changed value reaches only code that is recompiled.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    public static final int app_name = 0x7f11002d;
    public static final int appbar_scrolling_view_behavior = 0x7f11002e;
    public static final int bottom_sheet_behavior = 0x7f110033;
    public static final int bs_add_attachment = 0x7f110035;
    public static final int bs_are_you_sure_you_want_to_discard_this_report = 0x7f110036;
    public static final int bs_bug_message = 0x7f110037;
    public static final int bs_bug_title = 0x7f110038;
    public static final int bs_cancel = 0x7f110039;
    public static final int bs_chat_history = 0x7f11003a;
    public static final int bs_discard = 0x7f11003b;
    public static final int bs_discard_this_report = 0x7f11003c;
    public static final int bs_done = 0x7f11003d;
    /**
     * Declared without a value, this is a blank final, and Java requires the static block to
     * assign it exactly once. Its value still fits the sorted numbering: bs_done is 0x7f11003d,
     * this field gets 0x7f11003e, and bs_email_address is 0x7f11003f.
     */
    public static final int bs_edit_picture;
    public static final int bs_email_address = 0x7f11003f;
    public static final int bs_help_us_to_be_better = 0x7f110040;
    public static final int bs_history_toolbar_title = 0x7f110041;
    /**
     * This field and the next also get their values in the static block, 0x7f110042 and
     * 0x7f110043. That places them between bs_history_toolbar_title (0x7f110041) and
     * bs_powered_by_bug_savvy (0x7f110044).
     */
    public static final int bs_notification_channel_description;
    public static final int bs_notification_channel_name;
    public static final int bs_powered_by_bug_savvy = 0x7f110044;
    public static final int bs_report_an_issue = 0x7f110045;
    public static final int bs_report_problem = 0x7f110046;
    public static final int bs_report_sent = 0x7f110047;
    public static final int bs_select_image_from_gallery = 0x7f110048;
    public static final int bs_take_screenshot = 0x7f110049;
    public static final int bs_thanks_for_your_help = 0x7f11004a;
    public static final int bs_your_message = 0x7f11004b;
    public static final int character_counter_content_description = 0x7f110050;
    public static final int character_counter_pattern = 0x7f110052;
    public static final int common_google_play_services_enable_button = 0x7f11005c;
    public static final int common_google_play_services_enable_text = 0x7f11005d;
    public static final int common_google_play_services_enable_title = 0x7f11005e;
    public static final int common_google_play_services_install_button = 0x7f11005f;
    public static final int common_google_play_services_install_text = 0x7f110060;
    public static final int common_google_play_services_install_title = 0x7f110061;
    public static final int common_google_play_services_notification_channel_name = 0x7f110062;
    public static final int common_google_play_services_notification_ticker = 0x7f110063;
    public static final int common_google_play_services_unknown_issue = 0x7f110064;
    public static final int common_google_play_services_unsupported_text = 0x7f110065;
    public static final int common_google_play_services_update_button = 0x7f110066;
    public static final int common_google_play_services_update_text = 0x7f110067;
    public static final int common_google_play_services_update_title = 0x7f110068;
    public static final int common_google_play_services_updating_text = 0x7f110069;
    public static final int common_google_play_services_wear_update_text = 0x7f11006a;
    public static final int common_open_on_phone = 0x7f11006b;
    public static final int common_signin_button_text = 0x7f11006c;
    public static final int common_signin_button_text_long = 0x7f11006d;
    public static final int discard_changes = 0x7f11007c;
    public static final int fab_transformation_scrim_behavior = 0x7f11008a;
    public static final int fab_transformation_sheet_behavior = 0x7f11008b;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f11009c;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1100d1;
    public static final int password_toggle_content_description = 0x7f1100fc;
    public static final int path_password_eye = 0x7f1100fd;
    public static final int path_password_eye_mask_strike_through = 0x7f1100fe;
    public static final int path_password_eye_mask_visible = 0x7f1100ff;
    public static final int path_password_strike_through = 0x7f110100;
    /**
     * ViewIds declares a field with this same name and a different value, 0x7f0a01ce against
     * 0x7f110103 here. Static-importing both classes makes a bare use of the name ambiguous, so
     * callers qualify it with the class.
     */
    public static final int pick_image_description = 0x7f110103;
    /**
     * This blank final is read from the class at run time. Its first read starts class
     * initialisation, and the static block then sets it to 0x7f11010c.
     */
    public static final int preference_file_key;
    public static final int search_menu_title = 0x7f110120;
    public static final int status_bar_notification_info_overflow = 0x7f11012b;
    /**
     * ViewIds also declares this name, with 0x7f0a02b9 there and 0x7f110130 here, so callers pick
     * the intended value through the class name.
     */
    public static final int take_screenshot_description = 0x7f110130;
    public static final int you = 0x7f110157;
    public static final int your_changes_will_be_lost = 0x7f110158;

    static {
        // The static block runs once, when the class is initialised, and the first read of one of
        // these four fields starts that. Reading a field that has an in-place literal does not
        // start it, because the compiler has already put the value into the caller.
        bs_edit_picture = 0x7f11003e;
        bs_notification_channel_description = 0x7f110042;
        bs_notification_channel_name = 0x7f110043;
        preference_file_key = 0x7f11010c;
    }
}
