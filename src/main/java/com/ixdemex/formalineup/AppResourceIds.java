/*
 * Holds the integer ids the project uses for its views and view tags as compile-time constants,
 * all inside the nested IdResources class under an outer class that cannot be instantiated.
 * Nothing here has methods or changing state, so there is no call order to follow. Each field is a
 * public static final int set from a hex literal, so the Java compiler copies the number into
 * every class that reads it, and a changed value reaches those callers only once they are
 * recompiled. Every value has the upper half 0x7f0a, and the lower half runs from 0x0000 to
 * 0x030c, one value per field, in the ASCII order of the field names.
 */
package com.ixdemex.formalineup;

/**
 * An Id holder class for the project's view resource ids
 */
public final class AppResourceIds {


    /**
     * The private constructor has an empty body, so no code outside the class can create an
     * instance. The outer class serves only to hold IdResources, and because it is final it also
     * cannot be subclassed.
     */
    private AppResourceIds(){

    }

    /**
     * resource ids of com.ixdemex.formalineup project (type integer)
     */
    public static final class IdResources{
        /**
         * This field is listed first, but its value 0x7f0a0004 fits the name order between CTRL
         * (0x7f0a0003) and FUNCTION (0x7f0a0005). In ASCII, 'T' (84) sorts before 'h' (104), so
         * CTRL comes before ChatActivity_chat_padding. A field's place in this list therefore does
         * not always match its number, so find fields by name, not by position.
         */
        public static final int ChatActivity_chat_padding = 0x7f0a0004;

        /**
         * Names that start with an uppercase letter take the lowest values, 0x7f0a0000 to
         * 0x7f0a000e, because uppercase letters sort before lowercase ones in ASCII. There are
         * fifteen of them, counting ChatActivity_chat_padding above, and ALT gets 0x7f0a0000
         * because it sorts first.
         */
        public static final int ALT  = 0x7f0a0000;

        public static final int BOTTOM_END = 0x7f0a0001;

        /**
         * BOTTOM_START (0x7f0a0002) follows BOTTOM_END (0x7f0a0001) because 'E' sorts before 'S'.
         * TOP_END (0x7f0a000d) and TOP_START (0x7f0a000e) below are ordered the same way.
         */
        public static final int BOTTOM_START  = 0x7f0a0002;

        public static final int CTRL  = 0x7f0a0003;

        public static final int FUNCTION  = 0x7f0a0005;

        public static final int META  = 0x7f0a0006;

        public static final int NO_DEBUG  = 0x7f0a0007;

        /**
         * SHIFT (0x7f0a0008) comes before the SHOW_ names because 'I' sorts before 'O', and SYM
         * (0x7f0a000c) comes after them because 'Y' sorts after 'H'.
         */
        public static final int SHIFT  = 0x7f0a0008;

        /**
         * Within the SHOW_ group the suffixes ALL, PATH and PROGRESS sort by their first letter,
         * giving 0x7f0a0009, 0x7f0a000a and 0x7f0a000b.
         */
        public static final int SHOW_ALL  = 0x7f0a0009;

        public static final int SHOW_PATH  = 0x7f0a000a;

        public static final int SHOW_PROGRESS  = 0x7f0a000b;

        public static final int SYM  = 0x7f0a000c;

        public static final int TOP_END  = 0x7f0a000d;

        public static final int TOP_START  = 0x7f0a000e;

        /**
         * This is the first lowercase name, so its value 0x7f0a000f comes straight after
         * TOP_START's 0x7f0a000e. From here to the end of the class, each field's value is one
         * more than the field above it.
         */
        public static final int accelerate  = 0x7f0a000f;

        public static final int accessibility_action_clickable_span  = 0x7f0a0010;

        /**
         * The 32 accessibility_custom_action_N fields, N from 0 to 31, take 0x7f0a0011 through
         * 0x7f0a0030, ordered by N as text rather than as a number. So _1 is 0x7f0a0012, _10 is
         * 0x7f0a0013, and _2 only comes at 0x7f0a001d. Adding N to a base value does not give the
         * id for N. Code that needs the id for a numbered action must name the field or map each
         * index to its field.
         */
        public static final int accessibility_custom_action_0  = 0x7f0a0011;

        public static final int accessibility_custom_action_1  = 0x7f0a0012;

        public static final int accessibility_custom_action_10  = 0x7f0a0013;

        public static final int accessibility_custom_action_11  = 0x7f0a0014;

        public static final int accessibility_custom_action_12  = 0x7f0a0015;

        public static final int accessibility_custom_action_13  = 0x7f0a0016;

        public static final int accessibility_custom_action_14  = 0x7f0a0017;

        public static final int accessibility_custom_action_15  = 0x7f0a0018;

        public static final int accessibility_custom_action_16  = 0x7f0a0019;

        public static final int accessibility_custom_action_17  = 0x7f0a001a;

        public static final int accessibility_custom_action_18  = 0x7f0a001b;

        public static final int accessibility_custom_action_19  = 0x7f0a001c;

        /**
         * Worked check of the text ordering: every name that starts with '1' comes before '2'.
         * That is _1 and _10 to _19, eleven names filling 0x7f0a0012 to 0x7f0a001c. So _2 lands at
         * 0x7f0a001d, and _20 follows at 0x7f0a001e.
         */
        public static final int accessibility_custom_action_2  = 0x7f0a001d;

        public static final int accessibility_custom_action_20  = 0x7f0a001e;

        public static final int accessibility_custom_action_21  = 0x7f0a001f;

        public static final int accessibility_custom_action_22  = 0x7f0a0020;

        public static final int accessibility_custom_action_23  = 0x7f0a0021;

        public static final int accessibility_custom_action_24  = 0x7f0a0022;

        public static final int accessibility_custom_action_25  = 0x7f0a0023;

        public static final int accessibility_custom_action_26  = 0x7f0a0024;

        public static final int accessibility_custom_action_27  = 0x7f0a0025;

        public static final int accessibility_custom_action_28  = 0x7f0a0026;

        public static final int accessibility_custom_action_29  = 0x7f0a0027;

        /**
         * _3 (0x7f0a0028) follows _29 (0x7f0a0027) for the same reason. _30 and _31 come next, and
         * _4 to _9 fill the rest of the range, 0x7f0a002b to 0x7f0a0030.
         */
        public static final int accessibility_custom_action_3  = 0x7f0a0028;

        public static final int accessibility_custom_action_30  = 0x7f0a0029;

        public static final int accessibility_custom_action_31  = 0x7f0a002a;

        public static final int accessibility_custom_action_4  = 0x7f0a002b;

        public static final int accessibility_custom_action_5  = 0x7f0a002c;

        public static final int accessibility_custom_action_6  = 0x7f0a002d;

        public static final int accessibility_custom_action_7  = 0x7f0a002e;

        public static final int accessibility_custom_action_8  = 0x7f0a002f;

        public static final int accessibility_custom_action_9  = 0x7f0a0030;

        /**
         * action (0x7f0a0031) comes before action0 (0x7f0a0032) because a name that is a prefix of
         * another sorts first. action0 comes before action_bar (0x7f0a0033) because the digit '0'
         * (48) sorts before '_' (95).
         */
        public static final int action  = 0x7f0a0031;

        public static final int action0  = 0x7f0a0032;

        public static final int action_bar  = 0x7f0a0033;

        public static final int action_bar_activity_content  = 0x7f0a0034;

        public static final int action_bar_container  = 0x7f0a0035;

        public static final int action_bar_root  = 0x7f0a0036;

        public static final int action_bar_spinner  = 0x7f0a0037;

        public static final int action_bar_subtitle  = 0x7f0a0038;

        public static final int action_bar_title  = 0x7f0a0039;

        public static final int action_container  = 0x7f0a003a;

        public static final int action_context_bar  = 0x7f0a003b;

        public static final int action_divider  = 0x7f0a003c;

        public static final int action_image  = 0x7f0a003d;

        public static final int action_menu_divider  = 0x7f0a003e;

        public static final int action_menu_presenter  = 0x7f0a003f;

        public static final int action_mode_bar  = 0x7f0a0040;

        public static final int action_mode_bar_stub  = 0x7f0a0041;

        public static final int action_mode_close_button  = 0x7f0a0042;

        public static final int action_text  = 0x7f0a0043;

        /**
         * actions (0x7f0a0044) comes after action_text (0x7f0a0043) because '_' (95) sorts before
         * 's' (115). Its own compound name, actions_container, takes the next value, 0x7f0a0045.
         */
        public static final int actions  = 0x7f0a0044;

        public static final int actions_container  = 0x7f0a0045;

        public static final int activity_chooser_view_content  = 0x7f0a0046;

        /**
         * adContainer (0x7f0a0047) comes before ad_left_view (0x7f0a0048) because 'C' (67) sorts
         * before '_' (95). add (0x7f0a004a) lands after ad_right_view (0x7f0a0049) because '_'
         * sorts before 'd' (100). Names that share a stem are not always next to each other in the
         * value range.
         */
        public static final int adContainer  = 0x7f0a0047;

        public static final int ad_left_view  = 0x7f0a0048;

        public static final int ad_right_view  = 0x7f0a0049;

        public static final int add  = 0x7f0a004a;

        /**
         * The camel-case names beginning with add, from addAttachmentButton to addTextView
         * (0x7f0a004b to 0x7f0a0050), sit between add and the add_text_ fields, because uppercase
         * letters sort before '_'.
         */
        public static final int addAttachmentButton  = 0x7f0a004b;

        public static final int addBtn  = 0x7f0a004c;

        public static final int addNewPlayerV  = 0x7f0a004d;

        public static final int addNewTeamBtn  = 0x7f0a004e;

        public static final int addNewTeamView  = 0x7f0a004f;

        /**
         * addTextView (0x7f0a0050) and add_text_edit_text (0x7f0a0054) are separate constants.
         * Since either compiles wherever an int id is expected, a mix-up shows up only when the
         * program runs.
         */
        public static final int addTextView  = 0x7f0a0050;

        public static final int add_text_color_picker_recycler_view  = 0x7f0a0051;

        public static final int add_text_color_picker_relative_layout  = 0x7f0a0052;

        public static final int add_text_done_tv  = 0x7f0a0053;

        public static final int add_text_edit_text  = 0x7f0a0054;

        public static final int adjust_height  = 0x7f0a0055;

        public static final int adjust_width  = 0x7f0a0056;

        public static final int adminImageView  = 0x7f0a0057;

        public static final int adminNameTextView  = 0x7f0a0058;

        public static final int alertTitle  = 0x7f0a0059;

        public static final int aligned  = 0x7f0a005a;

        public static final int all  = 0x7f0a005b;

        public static final int allsize_textview  = 0x7f0a005c;

        public static final int always  = 0x7f0a005d;

        public static final int android  = 0x7f0a005e;

        public static final int animateToEnd  = 0x7f0a005f;

        public static final int animateToStart  = 0x7f0a0060;

        public static final int applyBtn  = 0x7f0a0061;

        public static final int applyChangesBtn  = 0x7f0a0062;

        public static final int appsize_textview  = 0x7f0a0063;

        public static final int arabic_rb  = 0x7f0a0064;

        public static final int arrow  = 0x7f0a0065;

        public static final int asConfigured  = 0x7f0a0066;

        public static final int async  = 0x7f0a0067;

        public static final int attachmentImageView  = 0x7f0a0068;

        public static final int attachmentsRecyclerView  = 0x7f0a0069;

        public static final int auto  = 0x7f0a006a;

        public static final int autoComplete  = 0x7f0a006b;

        public static final int autoCompleteToEnd  = 0x7f0a006c;

        public static final int autoCompleteToStart  = 0x7f0a006d;

        /**
         * backBtn (0x7f0a006e) and bannerAdV (0x7f0a006f) begin the run of names starting with
         * 'b'. It runs to buttonPanel (0x7f0a008b), and the names in it follow the same ASCII
         * order as those above.
         */
        public static final int backBtn  = 0x7f0a006e;

        public static final int bannerAdV  = 0x7f0a006f;

        public static final int barrier  = 0x7f0a0070;

        public static final int baseline  = 0x7f0a0071;

        public static final int beginOnFirstDraw  = 0x7f0a0072;

        public static final int beginning  = 0x7f0a0073;

        public static final int bidirectional  = 0x7f0a0074;

        public static final int blocking  = 0x7f0a0075;

        public static final int bottom  = 0x7f0a0076;

        public static final int bottomSheetRoot  = 0x7f0a0077;

        public static final int bounce  = 0x7f0a0078;

        public static final int browser_actions_header_text  = 0x7f0a0079;

        public static final int browser_actions_menu_item_icon  = 0x7f0a007a;

        public static final int browser_actions_menu_item_text  = 0x7f0a007b;

        public static final int browser_actions_menu_items  = 0x7f0a007c;

        public static final int browser_actions_menu_view  = 0x7f0a007d;

        public static final int brushView  = 0x7f0a007e;

        public static final int bs_discard_dialog_container  = 0x7f0a007f;

        public static final int bs_photo_editor_dialog_container  = 0x7f0a0080;

        public static final int bs_thankyou_dialog_container  = 0x7f0a0081;

        public static final int btn_close_search  = 0x7f0a0082;

        public static final int btn_delete_search_text  = 0x7f0a0083;

        /**
         * bugHistoryButton through bugTitleTextView (0x7f0a0084 to 0x7f0a0089) are ordered by the
         * letter after "bug". bugsHistoryRecyclerView (0x7f0a008a) comes after all of them because
         * 's' (115) sorts after every uppercase letter.
         */
        public static final int bugHistoryButton  = 0x7f0a0084;

        public static final int bugMessageEditText  = 0x7f0a0085;

        public static final int bugMessageInputLayout  = 0x7f0a0086;

        public static final int bugTitleEditText  = 0x7f0a0087;

        public static final int bugTitleInputLayout  = 0x7f0a0088;

        public static final int bugTitleTextView  = 0x7f0a0089;

        public static final int bugsHistoryRecyclerView  = 0x7f0a008a;

        public static final int buttonPanel  = 0x7f0a008b;

        public static final int c  = 0x7f0a008c;

        public static final int cache_measures  = 0x7f0a008d;

        public static final int calligraphy_tag_id  = 0x7f0a008e;

        public static final int cameraButton  = 0x7f0a008f;

        public static final int cameraImageView  = 0x7f0a0090;

        public static final int cancelBtn  = 0x7f0a0091;

        /**
         * cancelBtn (0x7f0a0091), cancelButton (0x7f0a0092) and cancel_button (0x7f0a0096) are
         * three distinct values. cancelButton and cancel_button differ only in case and an
         * underscore, so check the exact spelling before using either.
         */
        public static final int cancelButton  = 0x7f0a0092;

        public static final int cancelFab  = 0x7f0a0093;

        public static final int cancel_action  = 0x7f0a0094;

        public static final int cancel_bg  = 0x7f0a0095;

        public static final int cancel_button  = 0x7f0a0096;

        public static final int cancel_imageview  = 0x7f0a0097;

        public static final int captureFab  = 0x7f0a0098;

        public static final int center  = 0x7f0a0099;

        public static final int center_horizontal  = 0x7f0a009a;

        public static final int center_vertical  = 0x7f0a009b;

        public static final int chain  = 0x7f0a009c;

        public static final int chains  = 0x7f0a009d;

        public static final int changeTV  = 0x7f0a009e;

        public static final int chatMessageEditText  = 0x7f0a009f;

        public static final int chatRecyclerView  = 0x7f0a00a0;

        public static final int chat_container  = 0x7f0a00a1;

        public static final int checkCircleImageView  = 0x7f0a00a2;

        public static final int checkbox  = 0x7f0a00a3;

        public static final int checked  = 0x7f0a00a4;

        /**
         * chip (0x7f0a00a5) is followed by chip1 to chip3 (0x7f0a00a6 to 0x7f0a00a8), then
         * chip_group (0x7f0a00a9). Digits sort before '_', which places the numbered names between
         * the bare name and the underscored one.
         */
        public static final int chip  = 0x7f0a00a5;

        public static final int chip1  = 0x7f0a00a6;

        public static final int chip2  = 0x7f0a00a7;

        public static final int chip3  = 0x7f0a00a8;

        public static final int chip_group  = 0x7f0a00a9;

        /**
         * choosePlayersRV (0x7f0a00aa), choosePlayersTV and chooseTeamTV come before
         * choose_team_container (0x7f0a00ad), again because uppercase letters sort before '_'.
         */
        public static final int choosePlayersRV  = 0x7f0a00aa;

        public static final int choosePlayersTV  = 0x7f0a00ab;

        public static final int chooseTeamTV  = 0x7f0a00ac;

        public static final int choose_team_container  = 0x7f0a00ad;

        public static final int chosen_players_container  = 0x7f0a00ae;

        public static final int chronometer  = 0x7f0a00af;

        public static final int circle_center  = 0x7f0a00b0;

        public static final int circular  = 0x7f0a00b1;

        public static final int clear_fields_iv  = 0x7f0a00b2;

        public static final int clear_text  = 0x7f0a00b3;

        public static final int clip_horizontal  = 0x7f0a00b4;

        public static final int clip_vertical  = 0x7f0a00b5;

        public static final int collapseActionView  = 0x7f0a00b6;

        public static final int color_picker_view  = 0x7f0a00b7;

        public static final int confirm_button  = 0x7f0a00b8;

        public static final int connection_errors_container  = 0x7f0a00b9;

        public static final int connection_errors_tv  = 0x7f0a00ba;

        public static final int constraintLayout  = 0x7f0a00bb;

        public static final int contact_us_tv  = 0x7f0a00bc;

        public static final int container  = 0x7f0a00bd;

        public static final int content  = 0x7f0a00be;

        public static final int contentPanel  = 0x7f0a00bf;

        public static final int content_layout  = 0x7f0a00c0;

        public static final int content_textview  = 0x7f0a00c1;

        public static final int conversationTitleTextView  = 0x7f0a00c2;

        public static final int coordinator  = 0x7f0a00c3;

        public static final int cos  = 0x7f0a00c4;

        public static final int countrySpinner  = 0x7f0a00c5;

        public static final int country_spinner_container  = 0x7f0a00c6;

        public static final int custom  = 0x7f0a00c7;

        public static final int customPanel  = 0x7f0a00c8;

        public static final int cut  = 0x7f0a00c9;

        public static final int dark  = 0x7f0a00ca;

        public static final int dateTextView  = 0x7f0a00cb;

        public static final int date_picker_actions  = 0x7f0a00cc;

        public static final int decelerate  = 0x7f0a00cd;

        public static final int decelerateAndComplete  = 0x7f0a00ce;

        public static final int decor_content_parent  = 0x7f0a00cf;

        public static final int default_activity_button  = 0x7f0a00d0;

        public static final int delete  = 0x7f0a00d1;

        public static final int deleteIV  = 0x7f0a00d2;

        public static final int deleteIcon  = 0x7f0a00d3;

        public static final int deletePlayerV  = 0x7f0a00d4;

        public static final int deltaRelative  = 0x7f0a00d5;

        public static final int dependency_ordering  = 0x7f0a00d6;

        public static final int design_bottom_sheet  = 0x7f0a00d7;

        public static final int design_menu_item_action_area  = 0x7f0a00d8;

        public static final int design_menu_item_action_area_stub  = 0x7f0a00d9;

        public static final int design_menu_item_text  = 0x7f0a00da;

        public static final int design_navigation_view  = 0x7f0a00db;

        public static final int dialogTitle  = 0x7f0a00dc;

        public static final int dialog_button  = 0x7f0a00dd;

        public static final int dialog_negative_bt  = 0x7f0a00de;

        public static final int dimensions  = 0x7f0a00df;

        /**
         * dimming (0x7f0a00e0) and dimmingView (0x7f0a00e1) are different ids, even though one
         * name is the prefix of the other.
         */
        public static final int dimming  = 0x7f0a00e0;

        public static final int dimmingView  = 0x7f0a00e1;

        public static final int direct  = 0x7f0a00e2;

        public static final int disableHome  = 0x7f0a00e3;

        public static final int disablePostScroll  = 0x7f0a00e4;

        public static final int disableScroll  = 0x7f0a00e5;

        public static final int discardButton  = 0x7f0a00e6;

        public static final int divider  = 0x7f0a00e7;

        public static final int download_info_progress  = 0x7f0a00e8;

        public static final int downloading_progress  = 0x7f0a00e9;

        public static final int downloading_update_tv  = 0x7f0a00ea;

        /**
         * The six drag names run from dragDown (0x7f0a00eb) to dragUp (0x7f0a00f0) in the
         * alphabetical order of their suffixes: Down, End, Left, Right, Start, Up.
         */
        public static final int dragDown  = 0x7f0a00eb;

        public static final int dragEnd  = 0x7f0a00ec;

        public static final int dragLeft  = 0x7f0a00ed;

        public static final int dragRight  = 0x7f0a00ee;

        public static final int dragStart  = 0x7f0a00ef;

        public static final int dragUp  = 0x7f0a00f0;

        public static final int drawerView  = 0x7f0a00f1;

        public static final int dropdown_menu  = 0x7f0a00f2;

        public static final int dummyView  = 0x7f0a00f3;

        public static final int easeIn  = 0x7f0a00f4;

        public static final int easeInOut  = 0x7f0a00f5;

        public static final int easeOut  = 0x7f0a00f6;

        public static final int edit  = 0x7f0a00f7;

        public static final int editBtn  = 0x7f0a00f8;

        public static final int editIcon  = 0x7f0a00f9;

        /**
         * editLineupBtn (0x7f0a00fa), editLineupBtnStart (0x7f0a00fb) and editLineupContainer
         * (0x7f0a00fc) follow prefix-first order. editLineupBtnStart sorts straight after
         * editLineupBtn, its prefix, and before editLineupContainer, because 'B' sorts before 'C'.
         */
        public static final int editLineupBtn  = 0x7f0a00fa;

        public static final int editLineupBtnStart  = 0x7f0a00fb;

        public static final int editLineupContainer  = 0x7f0a00fc;

        public static final int editPlayerContainer  = 0x7f0a00fd;

        public static final int editPlayerV  = 0x7f0a00fe;

        public static final int edit_query  = 0x7f0a00ff;

        public static final int emailEditText  = 0x7f0a0100;

        public static final int emailInputLayout  = 0x7f0a0101;

        public static final int emptyContainer  = 0x7f0a0102;

        public static final int enable_service_text  = 0x7f0a0103;

        public static final int end  = 0x7f0a0104;

        public static final int end_padder  = 0x7f0a0105;

        public static final int english_rb  = 0x7f0a0106;

        public static final int enterAlways  = 0x7f0a0107;

        public static final int enterAlwaysCollapsed  = 0x7f0a0108;

        public static final int eraserView  = 0x7f0a0109;

        public static final int errorImageButton  = 0x7f0a010a;

        public static final int errorImageView  = 0x7f0a010b;

        public static final int exitUntilCollapsed  = 0x7f0a010c;

        public static final int expand_activities_button  = 0x7f0a010d;

        public static final int expandedImageView  = 0x7f0a010e;

        public static final int expanded_menu  = 0x7f0a010f;

        public static final int fac_iv  = 0x7f0a0110;

        public static final int fade  = 0x7f0a0111;

        public static final int fill  = 0x7f0a0112;

        public static final int fill_horizontal  = 0x7f0a0113;

        public static final int fill_vertical  = 0x7f0a0114;

        public static final int filled  = 0x7f0a0115;

        public static final int fitToContents  = 0x7f0a0116;

        public static final int fixed  = 0x7f0a0117;

        public static final int flip  = 0x7f0a0118;

        public static final int floating  = 0x7f0a0119;

        public static final int forever  = 0x7f0a011a;

        public static final int formationContainer  = 0x7f0a011b;

        public static final int formationSpinner  = 0x7f0a011c;

        /**
         * formationTV (0x7f0a011d), formationTV2 (0x7f0a011e) and formationT_v (0x7f0a011f) are
         * three separate constants. formationTV2 follows its prefix formationTV, and formationT_v
         * comes last because 'V' (86) sorts before '_' (95).
         */
        public static final int formationTV  = 0x7f0a011d;

        public static final int formationTV2  = 0x7f0a011e;

        public static final int formationT_v  = 0x7f0a011f;

        public static final int formation_rv  = 0x7f0a0120;

        /**
         * forwardSpinner (0x7f0a0121) and forwardTV (0x7f0a0122) are ordered by 'S' before 'T'.
         */
        public static final int forwardSpinner  = 0x7f0a0121;

        public static final int forwardTV  = 0x7f0a0122;

        public static final int fragmentContainer  = 0x7f0a0123;

        public static final int fragment_container_view_tag  = 0x7f0a0124;

        public static final int frameLayout  = 0x7f0a0125;

        public static final int frmBorder  = 0x7f0a0126;

        public static final int galleryImageView  = 0x7f0a0127;

        public static final int gardenIV  = 0x7f0a0128;

        public static final int general_setting_lable  = 0x7f0a0129;

        public static final int ghost_view  = 0x7f0a012a;

        public static final int ghost_view_holder  = 0x7f0a012b;

        public static final int glide_custom_view_target_tag  = 0x7f0a012c;

        public static final int goal_keeper  = 0x7f0a012d;

        public static final int gone  = 0x7f0a012e;

        public static final int graph  = 0x7f0a012f;

        public static final int graph_wrap  = 0x7f0a0130;

        public static final int group_divider  = 0x7f0a0131;

        public static final int grouping  = 0x7f0a0132;

        public static final int groups  = 0x7f0a0133;

        public static final int guideline  = 0x7f0a0134;

        public static final int header_title  = 0x7f0a0135;

        public static final int hideable  = 0x7f0a0136;

        public static final int hintTextView  = 0x7f0a0137;

        public static final int hms_message_text  = 0x7f0a0138;

        public static final int hms_progress_bar  = 0x7f0a0139;

        public static final int hms_progress_text  = 0x7f0a013a;

        public static final int home  = 0x7f0a013b;

        public static final int homeAsUp  = 0x7f0a013c;

        public static final int homeContainer  = 0x7f0a013d;

        public static final int homeToolbar  = 0x7f0a013e;

        public static final int honorRequest  = 0x7f0a013f;

        public static final int icon  = 0x7f0a0140;

        public static final int icon_frame  = 0x7f0a0141;

        public static final int icon_group  = 0x7f0a0142;

        public static final int icon_only  = 0x7f0a0143;

        public static final int ifRoom  = 0x7f0a0144;

        public static final int ignore  = 0x7f0a0145;

        public static final int ignoreRequest  = 0x7f0a0146;

        public static final int image  = 0x7f0a0147;

        public static final int imgPhotoEditorClose  = 0x7f0a0148;

        public static final int imgPhotoEditorImage  = 0x7f0a0149;

        public static final int incoming  = 0x7f0a014a;

        public static final int info  = 0x7f0a014b;

        public static final int insta_iv  = 0x7f0a014c;

        public static final int invisible  = 0x7f0a014d;

        public static final int italic  = 0x7f0a014e;

        public static final int item_action_confirm  = 0x7f0a014f;

        public static final int item_action_send  = 0x7f0a0150;

        public static final int item_touch_helper_previous_elevation  = 0x7f0a0151;

        public static final int iv_search  = 0x7f0a0152;

        public static final int jumpToEnd  = 0x7f0a0153;

        public static final int jumpToStart  = 0x7f0a0154;

        public static final int keepers_rv  = 0x7f0a0155;

        /**
         * label1 (0x7f0a0156) and label2 (0x7f0a0157) come before labelGroup (0x7f0a0158), which
         * comes before labeled (0x7f0a0159). The order is digits, then uppercase, then lowercase.
         */
        public static final int label1  = 0x7f0a0156;

        public static final int label2  = 0x7f0a0157;

        public static final int labelGroup  = 0x7f0a0158;

        public static final int labeled  = 0x7f0a0159;

        public static final int large  = 0x7f0a015a;

        public static final int largeLabel  = 0x7f0a015b;

        public static final int lastMessageTextView  = 0x7f0a015c;

        public static final int lastReplyDate  = 0x7f0a015d;

        public static final int last_reply_container  = 0x7f0a015e;

        public static final int layout  = 0x7f0a015f;

        public static final int leagueSpinner  = 0x7f0a0160;

        public static final int leagueViewContainer  = 0x7f0a0161;

        public static final int league_nameTV  = 0x7f0a0162;

        public static final int league_spinner_container  = 0x7f0a0163;

        public static final int left  = 0x7f0a0164;

        public static final int light  = 0x7f0a0165;

        public static final int line1  = 0x7f0a0166;

        public static final int line3  = 0x7f0a0167;

        public static final int linear  = 0x7f0a0168;

        public static final int linearLayout2  = 0x7f0a0169;

        /**
         * lineupContainer (0x7f0a016a), lineup_container (0x7f0a016b) and lineup_container2
         * (0x7f0a016c) are distinct ids whose names differ only in case, an underscore or a digit.
         * Because any of them compiles in place of another, a wrong choice shows up only when the
         * program runs.
         */
        public static final int lineupContainer  = 0x7f0a016a;

        public static final int lineup_container  = 0x7f0a016b;

        public static final int lineup_container2  = 0x7f0a016c;

        public static final int listMode  = 0x7f0a016d;

        public static final int list_item  = 0x7f0a016e;

        public static final int loaderView  = 0x7f0a016f;

        /**
         * mainFab (0x7f0a0170) comes before main_container (0x7f0a0171) because 'F' sorts before
         * '_'.
         */
        public static final int mainFab  = 0x7f0a0170;

        public static final int main_container  = 0x7f0a0171;

        public static final int masked  = 0x7f0a0172;

        public static final int material_clock_display  = 0x7f0a0173;

        public static final int material_clock_face  = 0x7f0a0174;

        public static final int material_clock_hand  = 0x7f0a0175;

        public static final int material_clock_period_am_button  = 0x7f0a0176;

        public static final int material_clock_period_pm_button  = 0x7f0a0177;

        public static final int material_clock_period_toggle  = 0x7f0a0178;

        public static final int material_hour_text_input  = 0x7f0a0179;

        public static final int material_hour_tv  = 0x7f0a017a;

        public static final int material_label  = 0x7f0a017b;

        public static final int material_minute_text_input  = 0x7f0a017c;

        public static final int material_minute_tv  = 0x7f0a017d;

        public static final int material_textinput_timepicker  = 0x7f0a017e;

        public static final int material_timepicker_cancel_button  = 0x7f0a017f;

        public static final int material_timepicker_container  = 0x7f0a0180;

        public static final int material_timepicker_edit_text  = 0x7f0a0181;

        public static final int material_timepicker_mode_button  = 0x7f0a0182;

        public static final int material_timepicker_ok_button  = 0x7f0a0183;

        public static final int material_timepicker_view  = 0x7f0a0184;

        public static final int material_value_index  = 0x7f0a0185;

        public static final int media_actions  = 0x7f0a0186;

        public static final int menuBtn  = 0x7f0a0187;

        public static final int message  = 0x7f0a0188;

        public static final int messageSpace  = 0x7f0a0189;

        public static final int messageTextView  = 0x7f0a018a;

        public static final int messageTimeTextView  = 0x7f0a018b;

        public static final int middle  = 0x7f0a018c;

        public static final int mini  = 0x7f0a018d;

        public static final int month_grid  = 0x7f0a018e;

        public static final int month_navigation_bar  = 0x7f0a018f;

        public static final int month_navigation_fragment_toggle  = 0x7f0a0190;

        public static final int month_navigation_next  = 0x7f0a0191;

        public static final int month_navigation_previous  = 0x7f0a0192;

        public static final int month_title  = 0x7f0a0193;

        public static final int motion_base  = 0x7f0a0194;

        public static final int mtrl_calendar_day_selector_frame  = 0x7f0a0195;

        public static final int mtrl_calendar_days_of_week  = 0x7f0a0196;

        public static final int mtrl_calendar_frame  = 0x7f0a0197;

        public static final int mtrl_calendar_main_pane  = 0x7f0a0198;

        public static final int mtrl_calendar_months  = 0x7f0a0199;

        public static final int mtrl_calendar_selection_frame  = 0x7f0a019a;

        public static final int mtrl_calendar_text_input_frame  = 0x7f0a019b;

        public static final int mtrl_calendar_year_selector_frame  = 0x7f0a019c;

        public static final int mtrl_card_checked_layer_id  = 0x7f0a019d;

        public static final int mtrl_child_content_container  = 0x7f0a019e;

        public static final int mtrl_internal_children_alpha_tag  = 0x7f0a019f;

        public static final int mtrl_motion_snapshot_view  = 0x7f0a01a0;

        public static final int mtrl_picker_fullscreen  = 0x7f0a01a1;

        public static final int mtrl_picker_header  = 0x7f0a01a2;

        public static final int mtrl_picker_header_selection_text  = 0x7f0a01a3;

        public static final int mtrl_picker_header_title_and_selection  = 0x7f0a01a4;

        public static final int mtrl_picker_header_toggle  = 0x7f0a01a5;

        public static final int mtrl_picker_text_input_date  = 0x7f0a01a6;

        public static final int mtrl_picker_text_input_range_end  = 0x7f0a01a7;

        public static final int mtrl_picker_text_input_range_start  = 0x7f0a01a8;

        public static final int mtrl_picker_title_text  = 0x7f0a01a9;

        public static final int mtrl_view_tag_bottom_padding  = 0x7f0a01aa;

        public static final int multiply  = 0x7f0a01ab;

        public static final int name_layout  = 0x7f0a01ac;

        public static final int name_textview  = 0x7f0a01ad;

        public static final int navigation_header_container  = 0x7f0a01ae;

        public static final int never  = 0x7f0a01af;

        public static final int newBugButton  = 0x7f0a01b0;

        public static final int noScroll  = 0x7f0a01b1;

        public static final int no_data_tv  = 0x7f0a01b2;

        public static final int no_data_view  = 0x7f0a01b3;

        public static final int none  = 0x7f0a01b4;

        public static final int normal  = 0x7f0a01b5;

        public static final int notification_background  = 0x7f0a01b6;

        public static final int notification_main_column  = 0x7f0a01b7;

        public static final int notification_main_column_container  = 0x7f0a01b8;

        public static final int off  = 0x7f0a01b9;

        public static final int ok_tv  = 0x7f0a01ba;

        public static final int on  = 0x7f0a01bb;

        public static final int orangeCircle  = 0x7f0a01bc;

        /**
         * The name is used as it stands. It sorts under 'o', between orangeCircle (0x7f0a01bc) and
         * outgoing (0x7f0a01be).
         */
        public static final int orwardSpinner_dropdownIv  = 0x7f0a01bd;

        public static final int outgoing  = 0x7f0a01be;

        public static final int outline  = 0x7f0a01bf;

        public static final int packed  = 0x7f0a01c0;

        public static final int parallax  = 0x7f0a01c1;

        public static final int parent  = 0x7f0a01c2;

        public static final int parentPanel  = 0x7f0a01c3;

        public static final int parentRelative  = 0x7f0a01c4;

        public static final int parent_matrix  = 0x7f0a01c5;

        public static final int password_toggle  = 0x7f0a01c6;

        public static final int path  = 0x7f0a01c7;

        public static final int pathRelative  = 0x7f0a01c8;

        public static final int peekHeight  = 0x7f0a01c9;

        public static final int pendingTicketsRecyclerView  = 0x7f0a01ca;

        public static final int percent  = 0x7f0a01cb;

        public static final int photoEditorView  = 0x7f0a01cc;

        public static final int pickImageItem  = 0x7f0a01cd;

        public static final int pick_image_description  = 0x7f0a01ce;

        public static final int pick_image_textview  = 0x7f0a01cf;

        public static final int pin  = 0x7f0a01d0;

        public static final int playerImageV  = 0x7f0a01d1;

        /**
         * The player_RC fields form a grid: R runs from 1 to 6, C runs from 1 to 7, and each
         * player field is followed by its _container field. That makes 84 ids, from 0x7f0a01d2 to
         * 0x7f0a0225. For these values, player_RC = 0x7f0a01d2 + 2 * (7 * (R - 1) + (C - 1)), and
         * player_RC_container is one more. The formula holds only while no name is inserted
         * between them.
         */
        public static final int player_11  = 0x7f0a01d2;

        /**
         * Each _container value is its player field's value plus one. Here player_11 is 0x7f0a01d2
         * and player_11_container is 0x7f0a01d3, because "player_11" is a prefix of
         * "player_11_container" and sorts first.
         */
        public static final int player_11_container  = 0x7f0a01d3;

        public static final int player_12  = 0x7f0a01d4;

        public static final int player_12_container  = 0x7f0a01d5;

        public static final int player_13  = 0x7f0a01d6;

        public static final int player_13_container  = 0x7f0a01d7;

        public static final int player_14  = 0x7f0a01d8;

        public static final int player_14_container  = 0x7f0a01d9;

        public static final int player_15  = 0x7f0a01da;

        public static final int player_15_container  = 0x7f0a01db;

        public static final int player_16  = 0x7f0a01dc;

        public static final int player_16_container  = 0x7f0a01dd;

        public static final int player_17  = 0x7f0a01de;

        public static final int player_17_container  = 0x7f0a01df;

        /**
         * Row 2 starts 14 values after row 1, since seven pairs of ids lie between them:
         * 0x7f0a01d2 + 0x0e = 0x7f0a01e0, which is player_21.
         */
        public static final int player_21  = 0x7f0a01e0;

        public static final int player_21_container  = 0x7f0a01e1;

        public static final int player_22  = 0x7f0a01e2;

        public static final int player_22_container  = 0x7f0a01e3;

        public static final int player_23  = 0x7f0a01e4;

        public static final int player_23_container  = 0x7f0a01e5;

        public static final int player_24  = 0x7f0a01e6;

        public static final int player_24_container  = 0x7f0a01e7;

        public static final int player_25  = 0x7f0a01e8;

        public static final int player_25_container  = 0x7f0a01e9;

        public static final int player_26  = 0x7f0a01ea;

        public static final int player_26_container  = 0x7f0a01eb;

        public static final int player_27  = 0x7f0a01ec;

        public static final int player_27_container  = 0x7f0a01ed;

        public static final int player_31  = 0x7f0a01ee;

        public static final int player_31_container  = 0x7f0a01ef;

        public static final int player_32  = 0x7f0a01f0;

        public static final int player_32_container  = 0x7f0a01f1;

        public static final int player_33  = 0x7f0a01f2;

        public static final int player_33_container  = 0x7f0a01f3;

        /**
         * Worked example of the grid formula: for player_34, 7 * (3 - 1) + (4 - 1) = 17, and 17 *
         * 2 = 34 = 0x22, so 0x7f0a01d2 + 0x22 = 0x7f0a01f4, which matches the value here.
         */
        public static final int player_34  = 0x7f0a01f4;

        public static final int player_34_container  = 0x7f0a01f5;

        public static final int player_35  = 0x7f0a01f6;

        public static final int player_35_container  = 0x7f0a01f7;

        public static final int player_36  = 0x7f0a01f8;

        public static final int player_36_container  = 0x7f0a01f9;

        public static final int player_37  = 0x7f0a01fa;

        public static final int player_37_container  = 0x7f0a01fb;

        public static final int player_41  = 0x7f0a01fc;

        public static final int player_41_container  = 0x7f0a01fd;

        public static final int player_42  = 0x7f0a01fe;

        public static final int player_42_container  = 0x7f0a01ff;

        public static final int player_43  = 0x7f0a0200;

        public static final int player_43_container  = 0x7f0a0201;

        public static final int player_44  = 0x7f0a0202;

        public static final int player_44_container  = 0x7f0a0203;

        public static final int player_45  = 0x7f0a0204;

        public static final int player_45_container  = 0x7f0a0205;

        public static final int player_46  = 0x7f0a0206;

        public static final int player_46_container  = 0x7f0a0207;

        public static final int player_47  = 0x7f0a0208;

        public static final int player_47_container  = 0x7f0a0209;

        public static final int player_51  = 0x7f0a020a;

        public static final int player_51_container  = 0x7f0a020b;

        public static final int player_52  = 0x7f0a020c;

        public static final int player_52_container  = 0x7f0a020d;

        public static final int player_53  = 0x7f0a020e;

        public static final int player_53_container  = 0x7f0a020f;

        public static final int player_54  = 0x7f0a0210;

        public static final int player_54_container  = 0x7f0a0211;

        public static final int player_55  = 0x7f0a0212;

        public static final int player_55_container  = 0x7f0a0213;

        public static final int player_56  = 0x7f0a0214;

        public static final int player_56_container  = 0x7f0a0215;

        public static final int player_57  = 0x7f0a0216;

        public static final int player_57_container  = 0x7f0a0217;

        /**
         * Row 6 starts at 0x7f0a01d2 + 2 * 35 = 0x7f0a0218. That is 35 pairs after player_11, one
         * for each of the 5 full rows of 7 above it.
         */
        public static final int player_61  = 0x7f0a0218;

        public static final int player_61_container  = 0x7f0a0219;

        public static final int player_62  = 0x7f0a021a;

        public static final int player_62_container  = 0x7f0a021b;

        public static final int player_63  = 0x7f0a021c;

        public static final int player_63_container  = 0x7f0a021d;

        public static final int player_64  = 0x7f0a021e;

        public static final int player_64_container  = 0x7f0a021f;

        public static final int player_65  = 0x7f0a0220;

        public static final int player_65_container  = 0x7f0a0221;

        public static final int player_66  = 0x7f0a0222;

        public static final int player_66_container  = 0x7f0a0223;

        public static final int player_67  = 0x7f0a0224;

        /**
         * player_67_container (0x7f0a0225) is the last id in the grid. player_iv comes straight
         * after at 0x7f0a0226 because the letter 'i' sorts after every digit.
         */
        public static final int player_67_container  = 0x7f0a0225;

        public static final int player_iv  = 0x7f0a0226;

        public static final int player_name_tv  = 0x7f0a0227;

        public static final int player_number_tv  = 0x7f0a0228;

        public static final int player_selected_circle  = 0x7f0a0229;

        /**
         * playersFragmentContainer (0x7f0a022a) and the other names starting with "players" come
         * after every "player_" name, because 's' (115) sorts after '_' (95).
         */
        public static final int playersFragmentContainer  = 0x7f0a022a;

        public static final int playersRVContainers  = 0x7f0a022b;

        public static final int playgroundContainerView  = 0x7f0a022c;

        public static final int playgroundRV  = 0x7f0a022d;

        public static final int playground_frame  = 0x7f0a022e;

        public static final int playground_iv  = 0x7f0a022f;

        public static final int position  = 0x7f0a0230;

        public static final int postLayout  = 0x7f0a0231;

        public static final int privacy_policy_tv  = 0x7f0a0232;

        public static final int progressBar  = 0x7f0a0233;

        public static final int progress_circular  = 0x7f0a0234;

        public static final int progress_horizontal  = 0x7f0a0235;

        public static final int radio  = 0x7f0a0236;

        public static final int radioButtons_vg  = 0x7f0a0237;

        public static final int rate_container  = 0x7f0a0238;

        public static final int rate_store_tv  = 0x7f0a0239;

        public static final int rate_survaly_tv  = 0x7f0a023a;

        public static final int rate_us_title  = 0x7f0a023b;

        public static final int rating  = 0x7f0a023c;

        public static final int ratio  = 0x7f0a023d;

        public static final int rectangles  = 0x7f0a023e;

        public static final int recycler_view  = 0x7f0a023f;

        public static final int redoView  = 0x7f0a0240;

        public static final int remind_later_rating  = 0x7f0a0241;

        public static final int remind_later_tv  = 0x7f0a0242;

        public static final int report_issue_tv  = 0x7f0a0243;

        public static final int reverseSawtooth  = 0x7f0a0244;

        public static final int right  = 0x7f0a0245;

        public static final int right_icon  = 0x7f0a0246;

        public static final int right_side  = 0x7f0a0247;

        public static final int rm_switch_view_bkg  = 0x7f0a0248;

        public static final int rm_switch_view_container  = 0x7f0a0249;

        public static final int rm_switch_view_toggle  = 0x7f0a024a;

        public static final int rounded  = 0x7f0a024b;

        /**
         * row1_rv to row6_rv take the consecutive values 0x7f0a024c to 0x7f0a0251, so row N's id
         * is 0x7f0a024b + N for N from 1 to 6. row_index_key (0x7f0a0252) follows because digits
         * sort before '_', and rows_container (0x7f0a0253) comes after it because '_' sorts before
         * 's'.
         */
        public static final int row1_rv  = 0x7f0a024c;

        public static final int row2_rv  = 0x7f0a024d;

        public static final int row3_rv  = 0x7f0a024e;

        public static final int row4_rv  = 0x7f0a024f;

        public static final int row5_rv  = 0x7f0a0250;

        public static final int row6_rv  = 0x7f0a0251;

        public static final int row_index_key  = 0x7f0a0252;

        public static final int rows_container  = 0x7f0a0253;

        public static final int saveBtn  = 0x7f0a0254;

        public static final int save_non_transition_alpha  = 0x7f0a0255;

        public static final int save_overlay_view  = 0x7f0a0256;

        public static final int sawtooth  = 0x7f0a0257;

        public static final int scale  = 0x7f0a0258;

        public static final int screen  = 0x7f0a0259;

        public static final int screenshot_movable  = 0x7f0a025a;

        public static final int scroll  = 0x7f0a025b;

        public static final int scrollIndicatorDown  = 0x7f0a025c;

        public static final int scrollIndicatorUp  = 0x7f0a025d;

        public static final int scrollView  = 0x7f0a025e;

        public static final int scroll_layout  = 0x7f0a025f;

        public static final int scrollable  = 0x7f0a0260;

        /**
         * searchET (0x7f0a0261) comes before every search_ name, starting with search_badge at
         * 0x7f0a0262, because uppercase 'E' sorts before '_'.
         */
        public static final int searchET  = 0x7f0a0261;

        public static final int search_badge  = 0x7f0a0262;

        public static final int search_bar  = 0x7f0a0263;

        public static final int search_bar_view  = 0x7f0a0264;

        public static final int search_button  = 0x7f0a0265;

        public static final int search_close_btn  = 0x7f0a0266;

        public static final int search_edit_frame  = 0x7f0a0267;

        public static final int search_go_btn  = 0x7f0a0268;

        public static final int search_mag_icon  = 0x7f0a0269;

        public static final int search_plate  = 0x7f0a026a;

        public static final int search_src_text  = 0x7f0a026b;

        public static final int search_voice_btn  = 0x7f0a026c;

        public static final int seekbar  = 0x7f0a026d;

        public static final int seekbar_value  = 0x7f0a026e;

        public static final int select_dialog_listview  = 0x7f0a026f;

        /**
         * selected (0x7f0a0270), selectedImage, selectedImageFormation and selectedPlayersRV
         * (0x7f0a0273) follow prefix-first order. Each longer name sorts right after the name it
         * extends.
         */
        public static final int selected  = 0x7f0a0270;

        public static final int selectedImage  = 0x7f0a0271;

        public static final int selectedImageFormation  = 0x7f0a0272;

        public static final int selectedPlayersRV  = 0x7f0a0273;

        public static final int selection_type  = 0x7f0a0274;

        public static final int sendButton  = 0x7f0a0275;

        public static final int sendChatLayout  = 0x7f0a0276;

        public static final int senderImageView  = 0x7f0a0277;

        public static final int senderLabelTextView  = 0x7f0a0278;

        public static final int separatorView  = 0x7f0a0279;

        public static final int session_expired_label  = 0x7f0a027a;

        public static final int settingBottomSheetRoot  = 0x7f0a027b;

        public static final int settingContainer  = 0x7f0a027c;

        public static final int shareBtn  = 0x7f0a027d;

        public static final int shirtNumET  = 0x7f0a027e;

        public static final int shortcut  = 0x7f0a027f;

        public static final int showCustom  = 0x7f0a0280;

        public static final int showHome  = 0x7f0a0281;

        public static final int showTitle  = 0x7f0a0282;

        public static final int sin  = 0x7f0a0283;

        public static final int size_layout  = 0x7f0a0284;

        public static final int skipCollapsed  = 0x7f0a0285;

        public static final int slide  = 0x7f0a0286;

        public static final int slim  = 0x7f0a0287;

        public static final int smallLabel  = 0x7f0a0288;

        public static final int smartlook_blacklisted_view  = 0x7f0a0289;

        public static final int smartlook_custom_controller_name  = 0x7f0a028a;

        public static final int smartlook_custom_name  = 0x7f0a028b;

        public static final int smartlook_whitelisted_view  = 0x7f0a028c;

        public static final int snackbar_action  = 0x7f0a028d;

        public static final int snackbar_text  = 0x7f0a028e;

        public static final int snap  = 0x7f0a028f;

        public static final int snapMargins  = 0x7f0a0290;

        public static final int spacer  = 0x7f0a0291;

        public static final int spinner  = 0x7f0a0292;

        /**
         * spinner_dropdownIv (0x7f0a0293), spinner_dropdownIv1 (0x7f0a0294) and
         * spinner_dropdownIv2 (0x7f0a0295) are separate ids. The unnumbered name sorts first
         * because it is a prefix of the other two.
         */
        public static final int spinner_dropdownIv  = 0x7f0a0293;

        public static final int spinner_dropdownIv1  = 0x7f0a0294;

        public static final int spinner_dropdownIv2  = 0x7f0a0295;

        public static final int spline  = 0x7f0a0296;

        public static final int split_action_bar  = 0x7f0a0297;

        public static final int spread  = 0x7f0a0298;

        public static final int spread_inside  = 0x7f0a0299;

        public static final int square  = 0x7f0a029a;

        public static final int src_atop  = 0x7f0a029b;

        public static final int src_in  = 0x7f0a029c;

        public static final int src_over  = 0x7f0a029d;

        public static final int standard  = 0x7f0a029e;

        public static final int start  = 0x7f0a029f;

        public static final int startHorizontal  = 0x7f0a02a0;

        public static final int startVertical  = 0x7f0a02a1;

        public static final int staticLayout  = 0x7f0a02a2;

        public static final int staticPostLayout  = 0x7f0a02a3;

        public static final int status_bar_latest_event_content  = 0x7f0a02a4;

        public static final int stop  = 0x7f0a02a5;

        public static final int stretch  = 0x7f0a02a6;

        public static final int submenuarrow  = 0x7f0a02a7;

        public static final int submit_area  = 0x7f0a02a8;

        public static final int supportingText  = 0x7f0a02a9;

        public static final int swipeRefreshLayout  = 0x7f0a02aa;

        public static final int swipeView  = 0x7f0a02ab;

        public static final int switchWidget  = 0x7f0a02ac;

        public static final int switch_button  = 0x7f0a02ad;

        public static final int tabMode  = 0x7f0a02ae;

        public static final int tabView  = 0x7f0a02af;

        public static final int tag_accessibility_actions  = 0x7f0a02b0;

        public static final int tag_accessibility_clickable_spans  = 0x7f0a02b1;

        public static final int tag_accessibility_heading  = 0x7f0a02b2;

        public static final int tag_accessibility_pane_title  = 0x7f0a02b3;

        public static final int tag_screen_reader_focusable  = 0x7f0a02b4;

        public static final int tag_transition_group  = 0x7f0a02b5;

        public static final int tag_unhandled_key_event_manager  = 0x7f0a02b6;

        public static final int tag_unhandled_key_listeners  = 0x7f0a02b7;

        public static final int takeScreenShotItem  = 0x7f0a02b8;

        public static final int take_screenshot_description  = 0x7f0a02b9;

        public static final int take_screenshot_textview  = 0x7f0a02ba;

        public static final int teamImgView  = 0x7f0a02bb;

        /**
         * teamNameTV (0x7f0a02bc) and teamNameTv (0x7f0a02bd) differ only in the case of the last
         * letter. Java treats them as two fields, and 'V' (86) sorts before 'v' (118).
         */
        public static final int teamNameTV  = 0x7f0a02bc;

        public static final int teamNameTv  = 0x7f0a02bd;

        public static final int teamViewContainer  = 0x7f0a02be;

        public static final int teamsRV  = 0x7f0a02bf;

        /**
         * teamsRV_no_data_view2 (0x7f0a02c0) sorts after teamsRV (0x7f0a02bf), whose name is its
         * prefix.
         */
        public static final int teamsRV_no_data_view2  = 0x7f0a02c0;

        public static final int termsAndConditionsTv  = 0x7f0a02c1;

        public static final int test_checkbox_android_button_tint  = 0x7f0a02c2;

        public static final int test_checkbox_app_button_tint  = 0x7f0a02c3;

        public static final int test_radiobutton_android_button_tint  = 0x7f0a02c4;

        public static final int test_radiobutton_app_button_tint  = 0x7f0a02c5;

        public static final int text  = 0x7f0a02c6;

        public static final int text2  = 0x7f0a02c7;

        public static final int textEnd  = 0x7f0a02c8;

        public static final int textSpacerNoButtons  = 0x7f0a02c9;

        public static final int textSpacerNoTitle  = 0x7f0a02ca;

        public static final int textStart  = 0x7f0a02cb;

        public static final int textTop  = 0x7f0a02cc;

        public static final int text_input_end_icon  = 0x7f0a02cd;

        public static final int text_input_error_icon  = 0x7f0a02ce;

        public static final int text_input_start_icon  = 0x7f0a02cf;

        public static final int textinput_counter  = 0x7f0a02d0;

        public static final int textinput_error  = 0x7f0a02d1;

        public static final int textinput_helper_text  = 0x7f0a02d2;

        public static final int textinput_placeholder  = 0x7f0a02d3;

        public static final int textinput_prefix_text  = 0x7f0a02d4;

        public static final int textinput_suffix_text  = 0x7f0a02d5;

        public static final int third_app_dl_progress_text  = 0x7f0a02d6;

        public static final int third_app_dl_progressbar  = 0x7f0a02d7;

        public static final int third_app_warn_text  = 0x7f0a02d8;

        public static final int time  = 0x7f0a02d9;

        public static final int title  = 0x7f0a02da;

        public static final int titleDividerNoCustom  = 0x7f0a02db;

        /**
         * title_1 (0x7f0a02dc) and title_2 (0x7f0a02dd) follow titleDividerNoCustom (0x7f0a02db)
         * because 'D' sorts before '_'. title_template (0x7f0a02de) comes after them because
         * digits sort before 't'.
         */
        public static final int title_1  = 0x7f0a02dc;

        public static final int title_2  = 0x7f0a02dd;

        public static final int title_template  = 0x7f0a02de;

        public static final int toggle  = 0x7f0a02df;

        public static final int toolbar  = 0x7f0a02e0;

        /**
         * toolbarTitle (0x7f0a02e1) and toolbar_title (0x7f0a02e3) are different ids whose names
         * differ only in case and an underscore. toolbarView (0x7f0a02e2) sits between them.
         */
        public static final int toolbarTitle  = 0x7f0a02e1;

        public static final int toolbarView  = 0x7f0a02e2;

        public static final int toolbar_title  = 0x7f0a02e3;

        public static final int top  = 0x7f0a02e4;

        public static final int topPanel  = 0x7f0a02e5;

        public static final int top_pick_view  = 0x7f0a02e6;

        public static final int touch_outside  = 0x7f0a02e7;

        public static final int transitionToEnd  = 0x7f0a02e8;

        public static final int transitionToStart  = 0x7f0a02e9;

        public static final int transition_current_scene  = 0x7f0a02ea;

        public static final int transition_layout_save  = 0x7f0a02eb;

        public static final int transition_position  = 0x7f0a02ec;

        public static final int transition_scene_layoutid_cache  = 0x7f0a02ed;

        public static final int transition_transform  = 0x7f0a02ee;

        public static final int triangle  = 0x7f0a02ef;

        public static final int tvPhotoEditorText  = 0x7f0a02f0;

        public static final int twit_iv  = 0x7f0a02f1;

        public static final int unchecked  = 0x7f0a02f2;

        public static final int undoView  = 0x7f0a02f3;

        public static final int uniform  = 0x7f0a02f4;

        public static final int unlabeled  = 0x7f0a02f5;

        public static final int unreadCountTextView  = 0x7f0a02f6;

        public static final int up  = 0x7f0a02f7;

        public static final int update_now_bt  = 0x7f0a02f8;

        public static final int uploadImagev  = 0x7f0a02f9;

        public static final int useLogo  = 0x7f0a02fa;

        public static final int version_layout  = 0x7f0a02fb;

        /**
         * The version_ names run from version_layout (0x7f0a02fb) to version_type_label
         * (0x7f0a0300), ordered letter by letter after the shared prefix.
         */
        public static final int version_name_tv  = 0x7f0a02fc;

        public static final int version_number_label  = 0x7f0a02fd;

        public static final int version_number_tv  = 0x7f0a02fe;

        public static final int version_textview  = 0x7f0a02ff;

        public static final int version_type_label  = 0x7f0a0300;

        public static final int viewPager  = 0x7f0a0301;

        public static final int view_offset_helper  = 0x7f0a0302;

        public static final int viewpump_layout_res  = 0x7f0a0303;

        public static final int viewpump_tag_id  = 0x7f0a0304;

        public static final int visible  = 0x7f0a0305;

        public static final int visible_removing_fragment_view_tag  = 0x7f0a0306;

        public static final int wide  = 0x7f0a0307;

        public static final int withText  = 0x7f0a0308;

        public static final int withinBounds  = 0x7f0a0309;

        public static final int wrap  = 0x7f0a030a;

        public static final int wrap_content  = 0x7f0a030b;

        /**
         * This is the last field. Its value, 0x7f0a030c, is 780 above 0x7f0a0000, so the class
         * holds 781 ids. Keeping name order when a field is inserted means renumbering every field
         * after it, and callers get the new numbers only after they are recompiled.
         */
        public static final int zero_corner_chip  = 0x7f0a030c;

    }


}
