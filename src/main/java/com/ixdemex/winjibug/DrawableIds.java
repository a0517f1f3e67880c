/*
 * Holds named int constants for drawables, grouped by name prefix, with no methods that read or
 * change them. In declaration order, the values rise by exactly one from field to field, apart
 * from the skipped values noted below. Most fields get their values in their declarations. Eight
 * of the bs_ fields are blank finals that the static initializer assigns. Those values fill the
 * matching slots in the sequence.
 */
package com.ixdemex.winjibug;

/**
 * The class is final, so it cannot be subclassed. Every member is a public static final int that
 * callers read directly.
 */
public final class DrawableIds
{
    /**
     * The abc_ fields run without a gap from 2131230727 here to 2131230812 at abc_vector_test, 86
     * fields in all. Because these initializers are constant expressions, other classes that read
     * them compile the number into their own code, so changing a value here needs those classes
     * rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * all_might takes 2131230813, the next value after abc_vector_test. No field in this class
     * holds 2131230814, the value between this one and avd_hide_password.
     */
    public static final int all_might = 2131230813;
    public static final int avd_hide_password = 2131230815;
    public static final int avd_show_password = 2131230816;
    /**
     * The gap before this field covers 2131230817 and 2131230818, since avd_show_password ends at
     * 2131230816. From here the bs_ fields run without a gap from 2131230819 to 2131230854.
     */
    public static final int bs_chat_box = 2131230819;
    public static final int bs_ic_arrow_back_black = 2131230820;
    public static final int bs_ic_attachment = 2131230821;
    public static final int bs_ic_brush = 2131230822;
    /**
     * A blank final with no initializer here. Its value 2131230823 is set in the static block and
     * falls between bs_ic_brush and bs_ic_camera. This field and the seven like it are not
     * compile-time constants, so they cannot serve as switch case labels and are read at run time,
     * not copied into callers.
     */
    public static final int bs_ic_bug_report;
    public static final int bs_ic_camera = 2131230824;
    public static final int bs_ic_camera_capture = 2131230825;
    public static final int bs_ic_check_circle_outline = 2131230826;
    public static final int bs_ic_close = 2131230827;
    public static final int bs_ic_close_circle = 2131230828;
    public static final int bs_ic_delete = 2131230829;
    public static final int bs_ic_done = 2131230830;
    public static final int bs_ic_eraser = 2131230831;
    public static final int bs_ic_error = 2131230832;
    /**
     * A blank final like bs_ic_bug_report, set to 2131230833 in the static block. That value lies
     * between bs_ic_error at 2131230832 and bs_ic_gallery at 2131230834.
     */
    public static final int bs_ic_exclamation_triangle;
    public static final int bs_ic_gallery = 2131230834;
    public static final int bs_ic_headset;
    public static final int bs_ic_keyboard_arrow_up = 2131230836;
    public static final int bs_ic_person;
    public static final int bs_ic_redo = 2131230838;
    public static final int bs_ic_reply = 2131230839;
    public static final int bs_ic_send = 2131230840;
    public static final int bs_ic_send_message = 2131230841;
    /**
     * A blank final, set to 2131230842 in the static block, between bs_ic_send_message and
     * bs_ic_text.
     */
    public static final int bs_ic_send_mirrored;
    public static final int bs_ic_text = 2131230843;
    public static final int bs_ic_undo = 2131230844;
    public static final int bs_photo_editor_border = 2131230845;
    public static final int bs_rounded_border_text_view = 2131230846;
    /**
     * A blank final, set to 2131230847 in the static block. It sits between
     * bs_rounded_border_text_view at 2131230846 and bs_shape_border at 2131230848.
     */
    public static final int bs_screenshot;
    public static final int bs_shape_border = 2131230848;
    public static final int bs_shape_circular_background = 2131230849;
    /**
     * This and the next field are both blank finals and take 2131230850 and 2131230851 in the
     * static block. Those are the two values between bs_shape_circular_background and
     * bs_shape_received_message.
     */
    public static final int bs_shape_dialog_background;
    public static final int bs_shape_dialog_background_dark;
    public static final int bs_shape_received_message = 2131230852;
    public static final int bs_shape_sent_message = 2131230853;
    public static final int bs_shape_unread_count = 2131230854;
    /**
     * The btn_ fields continue right after bs_shape_unread_count, from 2131230855 to 2131230862
     * without a gap.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230855;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230856;
    public static final int btn_checkbox_unchecked_mtrl = 2131230857;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230858;
    public static final int btn_radio_off_mtrl = 2131230859;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230860;
    public static final int btn_radio_on_mtrl = 2131230861;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230862;
    /**
     * The common_ fields run from 2131230863 to 2131230881 without a gap. After that, 2131230882
     * is skipped before design_bottom_navigation_item_background.
     */
    public static final int common_full_open_on_phone = 2131230863;
    public static final int common_google_signin_btn_icon_dark = 2131230864;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230865;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230866;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230867;
    public static final int common_google_signin_btn_icon_disabled = 2131230868;
    public static final int common_google_signin_btn_icon_light = 2131230869;
    public static final int common_google_signin_btn_icon_light_focused = 2131230870;
    public static final int common_google_signin_btn_icon_light_normal = 2131230871;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230872;
    public static final int common_google_signin_btn_text_dark = 2131230873;
    public static final int common_google_signin_btn_text_dark_focused = 2131230874;
    public static final int common_google_signin_btn_text_dark_normal = 2131230875;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230876;
    public static final int common_google_signin_btn_text_disabled = 2131230877;
    public static final int common_google_signin_btn_text_light = 2131230878;
    public static final int common_google_signin_btn_text_light_focused = 2131230879;
    public static final int common_google_signin_btn_text_light_normal = 2131230880;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230881;
    public static final int design_bottom_navigation_item_background = 2131230883;
    public static final int design_fab_background = 2131230884;
    public static final int design_ic_visibility = 2131230885;
    public static final int design_ic_visibility_off = 2131230886;
    public static final int design_password_eye = 2131230887;
    public static final int design_snackbar_background = 2131230888;
    /**
     * Six values, 2131230889 to 2131230894, lie between design_snackbar_background and this field,
     * and no field here holds them.
     */
    public static final int googleg_disabled_color_18 = 2131230895;
    public static final int googleg_standard_color_18 = 2131230896;
    /**
     * 41 values are skipped before this field, from 2131230897 after googleg_standard_color_18 up
     * to 2131230937. The three ic_mtrl_chip_ fields then take 2131230938 to 2131230940.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230938;
    public static final int ic_mtrl_chip_checked_circle = 2131230939;
    public static final int ic_mtrl_chip_close_circle = 2131230940;
    /**
     * 2131230941 to 2131230943 are skipped here, three values.
     */
    public static final int ic_remove = 2131230944;
    /**
     * 22 values, from 2131230945 to 2131230966, lie between ic_remove and this field. From here
     * the sequence runs without a gap through notify_panel_notification_icon_bg at 2131230980.
     */
    public static final int mtrl_tabs_default_indicator = 2131230967;
    public static final int navigation_empty_icon = 2131230968;
    public static final int notification_action_background = 2131230969;
    public static final int notification_bg = 2131230970;
    public static final int notification_bg_low = 2131230971;
    public static final int notification_bg_low_normal = 2131230972;
    public static final int notification_bg_low_pressed = 2131230973;
    public static final int notification_bg_normal = 2131230974;
    public static final int notification_bg_normal_pressed = 2131230975;
    public static final int notification_icon_background = 2131230976;
    public static final int notification_template_icon_bg = 2131230977;
    public static final int notification_template_icon_low_bg = 2131230978;
    public static final int notification_tile_bg = 2131230979;
    public static final int notify_panel_notification_icon_bg = 2131230980;
    /**
     * Nine values, from 2131230981 to 2131230989, are skipped before this field.
     */
    public static final int rounded_border_tv = 2131230990;
    /**
     * 31 values, from 2131230991 to 2131231021, are skipped before this field. The two
     * tooltip_frame_ fields close the sequence at 2131231022 and 2131231023.
     */
    public static final int tooltip_frame_dark = 2131231022;
    public static final int tooltip_frame_light = 2131231023;

    static {
        // Assigns each blank final exactly once, as the language requires for a static final field
        // without an initializer. The assignments run when the class is initialized, so these
        // eight values can be read like the others from the first access on.
        bs_ic_bug_report = 2131230823;
        bs_ic_exclamation_triangle = 2131230833;
        bs_ic_headset = 2131230835;
        bs_ic_person = 2131230837;
        bs_ic_send_mirrored = 2131230842;
        bs_screenshot = 2131230847;
        bs_shape_dialog_background = 2131230850;
        // The last of the eight assignments. The value 2131230851 sits directly after
        // bs_shape_dialog_background and before bs_shape_received_message at 2131230852.
        bs_shape_dialog_background_dark = 2131230851;
    }
}
