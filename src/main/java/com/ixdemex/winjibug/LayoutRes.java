/*
 * Re-exports fourteen of R's layout ids as public static final int fields. Each field has the same
 * name and value as its R counterpart, so other code can reach them through this class.
 */
package com.ixdemex.winjibug;

/**
 * Layout ids the SDK's screens, dialogs and list rows inflate, taken from R.
 */
public final class LayoutRes {

    public static final int activity_bug_report = R.layout.activity_bug_report;
    public static final int activity_bugs_history = R.layout.activity_bugs_history;
    public static final int activity_bugsavvy_dialog = R.layout.activity_bugsavvy_dialog;
    public static final int activity_photo_editor = R.layout.activity_photo_editor;
    public static final int bs_discard_dialog = R.layout.bs_discard_dialog;
    public static final int bs_photo_editor_dialog = R.layout.bs_photo_editor_dialog;
    public static final int bs_thankyou_dialog = R.layout.bs_thankyou_dialog;
    public static final int chat_received_image_attachment_item = R.layout.chat_received_image_attachment_item;
    public static final int chat_received_message_item = R.layout.chat_received_message_item;
    public static final int chat_sent_image_attachment_item = R.layout.chat_sent_image_attachment_item;
    public static final int chat_sent_message_item = R.layout.chat_sent_message_item;
    public static final int pending_ticket_list_item = R.layout.pending_ticket_list_item;
    public static final int screenshot_fab_menu = R.layout.screenshot_fab_menu;
    public static final int ticket_list_item = R.layout.ticket_list_item;
}
