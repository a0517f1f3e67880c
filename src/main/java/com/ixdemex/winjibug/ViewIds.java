/*
 * Holds int identifiers as public static final fields that other code reads through the class
 * name. Fields with a literal in their declaration are compile-time constants copied into callers.
 * The rest are blank finals assigned in the static block at the bottom, which runs once when the
 * class is initialised, and callers read those from the class at run time. The values share the
 * 0x7f0a upper half, and the lower half rises with the names in plain character order, so
 * uppercase letters sort before lowercase and digits before the underscore.
 */
package com.ixdemex.winjibug;

/**
 * The class is final and has no instance fields. Its constants are used statically, as
 * ViewIds.sendButton and the like.
 */
public final class ViewIds {

    /**
     * Names starting with an uppercase letter come first in the numbering because it follows
     * character codes, where 'C', 'N' and 'S' precede every lowercase letter.
     * ChatActivity_chat_padding is 0x7f0a0004 and NO_DEBUG is 0x7f0a0007.
     */
    public static final int ChatActivity_chat_padding = 0x7f0a0004;
    public static final int NO_DEBUG = 0x7f0a0007;
    public static final int SHOW_ALL = 0x7f0a0009;
    public static final int SHOW_PATH = 0x7f0a000a;
    public static final int SHOW_PROGRESS = 0x7f0a000b;
    public static final int accelerate = 0x7f0a000f;
    public static final int accessibility_action_clickable_span = 0x7f0a0010;
    /**
     * The numbered actions sort as text, not as numbers. _0 is 0x7f0a0011 and _1 is 0x7f0a0012,
     * then _10 through _19 take 0x7f0a0013 to 0x7f0a001c, and only then does _2 get 0x7f0a001d.
     * Adding an index to _0's value therefore gives the wrong field: 0x7f0a0011 + 2 is 0x7f0a0013,
     * which is _10.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0011;
    public static final int accessibility_custom_action_1 = 0x7f0a0012;
    public static final int accessibility_custom_action_10 = 0x7f0a0013;
    public static final int accessibility_custom_action_11 = 0x7f0a0014;
    public static final int accessibility_custom_action_12 = 0x7f0a0015;
    public static final int accessibility_custom_action_13 = 0x7f0a0016;
    public static final int accessibility_custom_action_14 = 0x7f0a0017;
    public static final int accessibility_custom_action_15 = 0x7f0a0018;
    public static final int accessibility_custom_action_16 = 0x7f0a0019;
    public static final int accessibility_custom_action_17 = 0x7f0a001a;
    public static final int accessibility_custom_action_18 = 0x7f0a001b;
    public static final int accessibility_custom_action_19 = 0x7f0a001c;
    public static final int accessibility_custom_action_2 = 0x7f0a001d;
    public static final int accessibility_custom_action_20 = 0x7f0a001e;
    public static final int accessibility_custom_action_21 = 0x7f0a001f;
    public static final int accessibility_custom_action_22 = 0x7f0a0020;
    public static final int accessibility_custom_action_23 = 0x7f0a0021;
    public static final int accessibility_custom_action_24 = 0x7f0a0022;
    public static final int accessibility_custom_action_25 = 0x7f0a0023;
    public static final int accessibility_custom_action_26 = 0x7f0a0024;
    public static final int accessibility_custom_action_27 = 0x7f0a0025;
    public static final int accessibility_custom_action_28 = 0x7f0a0026;
    public static final int accessibility_custom_action_29 = 0x7f0a0027;
    public static final int accessibility_custom_action_3 = 0x7f0a0028;
    public static final int accessibility_custom_action_30 = 0x7f0a0029;
    public static final int accessibility_custom_action_31 = 0x7f0a002a;
    public static final int accessibility_custom_action_4 = 0x7f0a002b;
    public static final int accessibility_custom_action_5 = 0x7f0a002c;
    public static final int accessibility_custom_action_6 = 0x7f0a002d;
    public static final int accessibility_custom_action_7 = 0x7f0a002e;
    public static final int accessibility_custom_action_8 = 0x7f0a002f;
    public static final int accessibility_custom_action_9 = 0x7f0a0030;
    /**
     * action0 (0x7f0a0032) comes before action_bar (0x7f0a0033) because the digit '0' has a lower
     * character code than '_'.
     */
    public static final int action0 = 0x7f0a0032;
    public static final int action_bar = 0x7f0a0033;
    public static final int action_bar_activity_content = 0x7f0a0034;
    public static final int action_bar_container = 0x7f0a0035;
    public static final int action_bar_root = 0x7f0a0036;
    public static final int action_bar_spinner = 0x7f0a0037;
    public static final int action_bar_subtitle = 0x7f0a0038;
    public static final int action_bar_title = 0x7f0a0039;
    public static final int action_container = 0x7f0a003a;
    public static final int action_context_bar = 0x7f0a003b;
    public static final int action_divider = 0x7f0a003c;
    public static final int action_image = 0x7f0a003d;
    public static final int action_menu_divider = 0x7f0a003e;
    public static final int action_menu_presenter = 0x7f0a003f;
    public static final int action_mode_bar = 0x7f0a0040;
    public static final int action_mode_bar_stub = 0x7f0a0041;
    public static final int action_mode_close_button = 0x7f0a0042;
    public static final int action_text = 0x7f0a0043;
    public static final int actions = 0x7f0a0044;
    public static final int actions_container = 0x7f0a0045;
    public static final int activity_chooser_view_content = 0x7f0a0046;
    public static final int add = 0x7f0a004a;
    public static final int adjust_height = 0x7f0a0055;
    public static final int adjust_width = 0x7f0a0056;
    public static final int alertTitle = 0x7f0a0059;
    public static final int aligned = 0x7f0a005a;
    public static final int animateToEnd = 0x7f0a005f;
    public static final int animateToStart = 0x7f0a0060;
    public static final int asConfigured = 0x7f0a0066;
    public static final int async = 0x7f0a0067;
    public static final int auto = 0x7f0a006a;
    public static final int autoComplete = 0x7f0a006b;
    public static final int autoCompleteToEnd = 0x7f0a006c;
    public static final int autoCompleteToStart = 0x7f0a006d;
    public static final int baseline = 0x7f0a0071;
    public static final int blocking = 0x7f0a0075;
    public static final int bottom = 0x7f0a0076;
    public static final int bounce = 0x7f0a0078;
    public static final int buttonPanel = 0x7f0a008b;
    public static final int cameraButton = 0x7f0a008f;
    public static final int cancel_action = 0x7f0a0094;
    public static final int center = 0x7f0a0099;
    public static final int chain = 0x7f0a009c;
    public static final int checkbox = 0x7f0a00a3;
    public static final int checked = 0x7f0a00a4;
    public static final int chronometer = 0x7f0a00af;
    public static final int constraintLayout = 0x7f0a00bb;
    public static final int container = 0x7f0a00bd;
    public static final int content = 0x7f0a00be;
    public static final int contentPanel = 0x7f0a00bf;
    public static final int coordinator = 0x7f0a00c3;
    /**
     * The fields are plain ints, and nothing in the class marks what kind of item a value names.
     * Entries such as cos, sin, sawtooth and multiply sit beside ones like sendButton, and only
     * the calling code gives each value its use.
     */
    public static final int cos = 0x7f0a00c4;
    public static final int custom = 0x7f0a00c7;
    public static final int customPanel = 0x7f0a00c8;
    public static final int dark = 0x7f0a00ca;
    public static final int dateTextView = 0x7f0a00cb;
    public static final int decelerate = 0x7f0a00cd;
    public static final int decelerateAndComplete = 0x7f0a00ce;
    public static final int decor_content_parent = 0x7f0a00cf;
    public static final int default_activity_button = 0x7f0a00d0;
    public static final int deltaRelative = 0x7f0a00d5;
    public static final int design_bottom_sheet = 0x7f0a00d7;
    public static final int design_menu_item_action_area = 0x7f0a00d8;
    public static final int design_menu_item_action_area_stub = 0x7f0a00d9;
    public static final int design_menu_item_text = 0x7f0a00da;
    public static final int design_navigation_view = 0x7f0a00db;
    public static final int dialogTitle = 0x7f0a00dc;
    public static final int dialog_button = 0x7f0a00dd;
    public static final int dragDown = 0x7f0a00eb;
    public static final int dragLeft = 0x7f0a00ed;
    public static final int dragRight = 0x7f0a00ee;
    public static final int dragUp = 0x7f0a00f0;
    public static final int easeIn = 0x7f0a00f4;
    public static final int easeInOut = 0x7f0a00f5;
    public static final int easeOut = 0x7f0a00f6;
    public static final int edit_query = 0x7f0a00ff;
    public static final int end = 0x7f0a0104;
    public static final int end_padder = 0x7f0a0105;
    public static final int expand_activities_button = 0x7f0a010d;
    /**
     * Unlike its neighbours, this is a blank final. The static block assigns it 0x7f0a010e, which
     * lies between expand_activities_button (0x7f0a010d) and expanded_menu (0x7f0a010f). Because
     * it is not a compile-time constant, it cannot be a switch case label, while those neighbours
     * can.
     */
    public static final int expandedImageView;
    public static final int expanded_menu = 0x7f0a010f;
    public static final int fill = 0x7f0a0112;
    public static final int filled = 0x7f0a0115;
    public static final int fixed = 0x7f0a0117;
    public static final int flip = 0x7f0a0118;
    public static final int forever = 0x7f0a011a;
    public static final int fragment_container_view_tag = 0x7f0a0124;
    public static final int frameLayout = 0x7f0a0125;
    public static final int frmBorder = 0x7f0a0126;
    public static final int ghost_view = 0x7f0a012a;
    public static final int glide_custom_view_target_tag = 0x7f0a012c;
    public static final int gone = 0x7f0a012e;
    public static final int group_divider = 0x7f0a0131;
    public static final int hintTextView = 0x7f0a0137;
    public static final int home = 0x7f0a013b;
    public static final int honorRequest = 0x7f0a013f;
    public static final int icon = 0x7f0a0140;
    public static final int icon_group = 0x7f0a0142;
    public static final int icon_only = 0x7f0a0143;
    public static final int ignore = 0x7f0a0145;
    public static final int ignoreRequest = 0x7f0a0146;
    public static final int image = 0x7f0a0147;
    public static final int imgPhotoEditorClose = 0x7f0a0148;
    public static final int imgPhotoEditorImage = 0x7f0a0149;
    public static final int info = 0x7f0a014b;
    public static final int invisible = 0x7f0a014d;
    public static final int italic = 0x7f0a014e;
    public static final int item_touch_helper_previous_elevation = 0x7f0a0151;
    public static final int jumpToEnd = 0x7f0a0153;
    public static final int jumpToStart = 0x7f0a0154;
    public static final int labeled = 0x7f0a0159;
    public static final int largeLabel = 0x7f0a015b;
    public static final int last_reply_container = 0x7f0a015e;
    public static final int layout = 0x7f0a015f;
    public static final int left = 0x7f0a0164;
    public static final int light = 0x7f0a0165;
    public static final int line1 = 0x7f0a0166;
    public static final int line3 = 0x7f0a0167;
    public static final int linear = 0x7f0a0168;
    public static final int linearLayout2 = 0x7f0a0169;
    /**
     * listMode (0x7f0a016d) precedes list_item (0x7f0a016e) because uppercase 'M' has a lower
     * character code than '_'.
     */
    public static final int listMode = 0x7f0a016d;
    public static final int list_item = 0x7f0a016e;
    public static final int masked = 0x7f0a0172;
    public static final int media_actions = 0x7f0a0186;
    /**
     * The message fields mix both kinds of field but keep one sequence. message is 0x7f0a0188 and
     * messageSpace is 0x7f0a0189. The blank finals messageTextView and messageTimeTextView take
     * 0x7f0a018a and 0x7f0a018b in the static block.
     */
    public static final int message = 0x7f0a0188;
    public static final int messageSpace = 0x7f0a0189;
    public static final int mini = 0x7f0a018d;
    public static final int motion_base = 0x7f0a0194;
    public static final int mtrl_child_content_container = 0x7f0a019e;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a019f;
    public static final int multiply = 0x7f0a01ab;
    public static final int navigation_header_container = 0x7f0a01ae;
    public static final int none = 0x7f0a01b4;
    public static final int normal = 0x7f0a01b5;
    public static final int notification_background = 0x7f0a01b6;
    public static final int notification_main_column = 0x7f0a01b7;
    public static final int notification_main_column_container = 0x7f0a01b8;
    public static final int off = 0x7f0a01b9;
    public static final int on = 0x7f0a01bb;
    public static final int outline = 0x7f0a01bf;
    public static final int packed = 0x7f0a01c0;
    public static final int parallax = 0x7f0a01c1;
    /**
     * parent through parent_matrix run 0x7f0a01c2 to 0x7f0a01c5. parentPanel comes before
     * parentRelative because 'P' precedes 'R', and parent_matrix comes last because '_' follows
     * all uppercase letters.
     */
    public static final int parent = 0x7f0a01c2;
    public static final int parentPanel = 0x7f0a01c3;
    public static final int parentRelative = 0x7f0a01c4;
    public static final int parent_matrix = 0x7f0a01c5;
    public static final int path = 0x7f0a01c7;
    public static final int pathRelative = 0x7f0a01c8;
    public static final int percent = 0x7f0a01cb;
    public static final int pin = 0x7f0a01d0;
    /**
     * pin is 0x7f0a01d0 and position is 0x7f0a0230. Names that sit next to each other can
     * therefore be far apart in value: the order holds, but the spacing does not.
     */
    public static final int position = 0x7f0a0230;
    public static final int postLayout = 0x7f0a0231;
    public static final int progress_circular = 0x7f0a0234;
    public static final int progress_horizontal = 0x7f0a0235;
    public static final int radio = 0x7f0a0236;
    public static final int rectangles = 0x7f0a023e;
    public static final int reverseSawtooth = 0x7f0a0244;
    public static final int right = 0x7f0a0245;
    public static final int right_icon = 0x7f0a0246;
    public static final int right_side = 0x7f0a0247;
    public static final int save_non_transition_alpha = 0x7f0a0255;
    public static final int sawtooth = 0x7f0a0257;
    public static final int screen = 0x7f0a0259;
    public static final int scrollIndicatorDown = 0x7f0a025c;
    public static final int scrollIndicatorUp = 0x7f0a025d;
    public static final int scrollView = 0x7f0a025e;
    public static final int scrollable = 0x7f0a0260;
    public static final int search_badge = 0x7f0a0262;
    public static final int search_bar = 0x7f0a0263;
    public static final int search_button = 0x7f0a0265;
    public static final int search_close_btn = 0x7f0a0266;
    public static final int search_edit_frame = 0x7f0a0267;
    public static final int search_go_btn = 0x7f0a0268;
    public static final int search_mag_icon = 0x7f0a0269;
    public static final int search_plate = 0x7f0a026a;
    public static final int search_src_text = 0x7f0a026b;
    public static final int search_voice_btn = 0x7f0a026c;
    public static final int select_dialog_listview = 0x7f0a026f;
    public static final int selected = 0x7f0a0270;
    public static final int sendChatLayout = 0x7f0a0276;
    public static final int shortcut = 0x7f0a027f;
    public static final int sin = 0x7f0a0283;
    public static final int smallLabel = 0x7f0a0288;
    public static final int snackbar_action = 0x7f0a028d;
    public static final int snackbar_text = 0x7f0a028e;
    public static final int spacer = 0x7f0a0291;
    public static final int spline = 0x7f0a0296;
    public static final int split_action_bar = 0x7f0a0297;
    public static final int spread = 0x7f0a0298;
    public static final int spread_inside = 0x7f0a0299;
    public static final int square = 0x7f0a029a;
    public static final int src_atop = 0x7f0a029b;
    public static final int src_in = 0x7f0a029c;
    public static final int src_over = 0x7f0a029d;
    public static final int standard = 0x7f0a029e;
    public static final int start = 0x7f0a029f;
    public static final int startHorizontal = 0x7f0a02a0;
    public static final int startVertical = 0x7f0a02a1;
    public static final int staticLayout = 0x7f0a02a2;
    public static final int staticPostLayout = 0x7f0a02a3;
    public static final int status_bar_latest_event_content = 0x7f0a02a4;
    public static final int stop = 0x7f0a02a5;
    public static final int stretch = 0x7f0a02a6;
    public static final int submenuarrow = 0x7f0a02a7;
    public static final int submit_area = 0x7f0a02a8;
    public static final int tabMode = 0x7f0a02ae;
    public static final int tag_accessibility_actions = 0x7f0a02b0;
    public static final int tag_accessibility_clickable_spans = 0x7f0a02b1;
    public static final int tag_accessibility_heading = 0x7f0a02b2;
    public static final int tag_accessibility_pane_title = 0x7f0a02b3;
    public static final int tag_screen_reader_focusable = 0x7f0a02b4;
    public static final int tag_transition_group = 0x7f0a02b5;
    /**
     * After this entry at 0x7f0a02b7, the sequence continues with the blank finals
     * takeScreenShotItem, take_screenshot_description and take_screenshot_textview at 0x7f0a02b8
     * to 0x7f0a02ba.
     */
    public static final int tag_unhandled_key_event_manager = 0x7f0a02b6;
    public static final int tag_unhandled_key_listeners = 0x7f0a02b7;
    public static final int text = 0x7f0a02c6;
    public static final int text2 = 0x7f0a02c7;
    public static final int textSpacerNoButtons = 0x7f0a02c9;
    public static final int textSpacerNoTitle = 0x7f0a02ca;
    public static final int textinput_counter = 0x7f0a02d0;
    public static final int textinput_error = 0x7f0a02d1;
    public static final int textinput_helper_text = 0x7f0a02d2;
    public static final int time = 0x7f0a02d9;
    public static final int titleDividerNoCustom = 0x7f0a02db;
    public static final int title_template = 0x7f0a02de;
    public static final int top = 0x7f0a02e4;
    public static final int topPanel = 0x7f0a02e5;
    public static final int touch_outside = 0x7f0a02e7;
    public static final int transition_current_scene = 0x7f0a02ea;
    public static final int transition_layout_save = 0x7f0a02eb;
    public static final int transition_position = 0x7f0a02ec;
    public static final int transition_scene_layoutid_cache = 0x7f0a02ed;
    public static final int transition_transform = 0x7f0a02ee;
    public static final int triangle = 0x7f0a02ef;
    /**
     * tvPhotoEditorText (0x7f0a02f0) follows triangle (0x7f0a02ef) because the second letter 'v'
     * sorts after 'r'.
     */
    public static final int tvPhotoEditorText = 0x7f0a02f0;
    public static final int unchecked = 0x7f0a02f2;
    public static final int uniform = 0x7f0a02f4;
    public static final int unlabeled = 0x7f0a02f5;
    public static final int up = 0x7f0a02f7;
    public static final int view_offset_helper = 0x7f0a0302;
    public static final int visible = 0x7f0a0305;
    public static final int visible_removing_fragment_view_tag = 0x7f0a0306;
    public static final int wide = 0x7f0a0307;
    public static final int wrap = 0x7f0a030a;
    public static final int wrap_content = 0x7f0a030b;

    /**
     * Ids assigned in the static initializer, so they are not compile-time constants.
     */
    public static final int bugHistoryButton;
    /**
     * These declarations do not follow name order, unlike the assignments in the static block. The
     * order has no effect, because each field gets its own literal and none reads another field.
     */
    public static final int bugsHistoryRecyclerView;
    public static final int chatRecyclerView;
    public static final int attachmentsRecyclerView;
    public static final int messageTextView;
    public static final int addTextView;
    public static final int discardButton;
    public static final int conversationTitleTextView;
    public static final int lastMessageTextView;
    public static final int messageTimeTextView;
    public static final int bugMessageInputLayout;
    public static final int bugMessageEditText;
    public static final int emailInputLayout;
    public static final int emailEditText;
    public static final int cancelFab;
    public static final int adminImageView;
    public static final int deleteIcon;
    public static final int bugTitleInputLayout;
    public static final int bugTitleEditText;
    /**
     * Names with underscores and camelCase names share one numbering. add_text_edit_text is
     * 0x7f0a0054, just after add_text_done_tv at 0x7f0a0053.
     */
    public static final int add_text_edit_text;
    public static final int editIcon;
    public static final int add_text_done_tv;
    public static final int add_text_color_picker_recycler_view;
    public static final int newBugButton;
    public static final int progressBar;
    public static final int errorImageButton;
    public static final int chatMessageEditText;
    public static final int sendButton;
    public static final int cancelButton;
    public static final int attachmentImageView;
    public static final int bugTitleTextView;
    public static final int errorImageView;
    public static final int lastReplyDate;
    public static final int supportingText;
    public static final int galleryImageView;
    public static final int cameraImageView;
    public static final int captureFab;
    public static final int mainFab;
    public static final int screenshot_movable;
    public static final int addAttachmentButton;
    public static final int brushView;
    public static final int toolbar;
    public static final int senderImageView;
    public static final int eraserView;
    public static final int senderLabelTextView;
    public static final int undoView;
    public static final int pendingTicketsRecyclerView;
    public static final int redoView;
    /**
     * This field sits among the blank finals but has its own literal, so it is a compile-time
     * constant. Assigning it again in the static block would not compile, because a final cannot
     * be assigned twice. Its value, 0x7f0a0052, falls between add_text_color_picker_recycler_view
     * (0x7f0a0051) and add_text_done_tv (0x7f0a0053).
     */
    public static final int add_text_color_picker_relative_layout = 0x7f0a0052;
    public static final int checkCircleImageView;
    public static final int color_picker_view;
    public static final int adminNameTextView;
    /**
     * The three bs_ containers get the consecutive values 0x7f0a007f, 0x7f0a0080 and 0x7f0a0081 in
     * the static block. discard, photo_editor and thankyou sort in that order.
     */
    public static final int bs_discard_dialog_container;
    public static final int bs_photo_editor_dialog_container;
    public static final int bs_thankyou_dialog_container;
    public static final int chat_container;
    public static final int item_action_confirm;
    public static final int item_action_send;
    public static final int main_container;
    public static final int photoEditorView;
    public static final int pickImageItem;
    /**
     * StringIds has a field of the same name with 0x7f110103, while this one is 0x7f0a01ce. A
     * caller must name the class, because a bare name brought in from both classes is ambiguous.
     */
    public static final int pick_image_description;
    public static final int pick_image_textview;
    public static final int swipeRefreshLayout;
    public static final int takeScreenShotItem;
    /**
     * This field shares its name with a StringIds field but holds 0x7f0a02b9 instead of
     * 0x7f110130. Using the wrong class passes an id from the other group.
     */
    public static final int take_screenshot_description;
    public static final int take_screenshot_textview;
    /**
     * title gets 0x7f0a02da, which places it between the constants time (0x7f0a02d9) and
     * titleDividerNoCustom (0x7f0a02db).
     */
    public static final int title;
    public static final int unreadCountTextView;

    static {
        // The static block runs once, when the class is initialised. The first read of any blank
        // final starts that, while reads of the in-place constants do not, because callers already
        // hold their values. Java accepts the class only if each of the 69 blank finals is
        // assigned exactly once before this block ends.
        addAttachmentButton = 0x7f0a004b;
        addTextView = 0x7f0a0050;
        add_text_color_picker_recycler_view = 0x7f0a0051;
        add_text_done_tv = 0x7f0a0053;
        add_text_edit_text = 0x7f0a0054;
        adminImageView = 0x7f0a0057;
        adminNameTextView = 0x7f0a0058;
        attachmentImageView = 0x7f0a0068;
        attachmentsRecyclerView = 0x7f0a0069;
        brushView = 0x7f0a007e;
        bs_discard_dialog_container = 0x7f0a007f;
        bs_photo_editor_dialog_container = 0x7f0a0080;
        bs_thankyou_dialog_container = 0x7f0a0081;
        // The assignments follow name order, not declaration order. bugHistoryButton is declared
        // first but is set here, after bs_thankyou_dialog_container and before bugMessageEditText.
        bugHistoryButton = 0x7f0a0084;
        bugMessageEditText = 0x7f0a0085;
        bugMessageInputLayout = 0x7f0a0086;
        bugTitleEditText = 0x7f0a0087;
        bugTitleInputLayout = 0x7f0a0088;
        bugTitleTextView = 0x7f0a0089;
        bugsHistoryRecyclerView = 0x7f0a008a;
        cameraImageView = 0x7f0a0090;
        cancelButton = 0x7f0a0092;
        cancelFab = 0x7f0a0093;
        captureFab = 0x7f0a0098;
        chatMessageEditText = 0x7f0a009f;
        chatRecyclerView = 0x7f0a00a0;
        chat_container = 0x7f0a00a1;
        checkCircleImageView = 0x7f0a00a2;
        color_picker_view = 0x7f0a00b7;
        conversationTitleTextView = 0x7f0a00c2;
        deleteIcon = 0x7f0a00d3;
        discardButton = 0x7f0a00e6;
        editIcon = 0x7f0a00f9;
        emailEditText = 0x7f0a0100;
        emailInputLayout = 0x7f0a0101;
        eraserView = 0x7f0a0109;
        errorImageButton = 0x7f0a010a;
        errorImageView = 0x7f0a010b;
        // This assigns the blank final declared among the constants near expand_activities_button.
        // A field's place in the declarations has no bearing on where it is set.
        expandedImageView = 0x7f0a010e;
        galleryImageView = 0x7f0a0127;
        // item_action_confirm and item_action_send take 0x7f0a014f and 0x7f0a0150. The constant
        // item_touch_helper_previous_elevation follows them at 0x7f0a0151, because 'a' sorts
        // before 't'.
        item_action_confirm = 0x7f0a014f;
        item_action_send = 0x7f0a0150;
        lastMessageTextView = 0x7f0a015c;
        lastReplyDate = 0x7f0a015d;
        mainFab = 0x7f0a0170;
        main_container = 0x7f0a0171;
        messageTextView = 0x7f0a018a;
        messageTimeTextView = 0x7f0a018b;
        newBugButton = 0x7f0a01b0;
        pendingTicketsRecyclerView = 0x7f0a01ca;
        photoEditorView = 0x7f0a01cc;
        pickImageItem = 0x7f0a01cd;
        pick_image_description = 0x7f0a01ce;
        pick_image_textview = 0x7f0a01cf;
        // progressBar (0x7f0a0233) precedes the constant progress_circular (0x7f0a0234) because
        // 'B' has a lower character code than '_'.
        progressBar = 0x7f0a0233;
        redoView = 0x7f0a0240;
        screenshot_movable = 0x7f0a025a;
        sendButton = 0x7f0a0275;
        senderImageView = 0x7f0a0277;
        senderLabelTextView = 0x7f0a0278;
        supportingText = 0x7f0a02a9;
        swipeRefreshLayout = 0x7f0a02aa;
        takeScreenShotItem = 0x7f0a02b8;
        take_screenshot_description = 0x7f0a02b9;
        take_screenshot_textview = 0x7f0a02ba;
        title = 0x7f0a02da;
        toolbar = 0x7f0a02e0;
        undoView = 0x7f0a02f3;
        // unreadCountTextView gets 0x7f0a02f6, between the constants unlabeled (0x7f0a02f5) and up
        // (0x7f0a02f7). It is the last blank final set before class initialisation finishes.
        unreadCountTextView = 0x7f0a02f6;
    }
}
