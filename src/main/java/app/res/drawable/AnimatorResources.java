/*
 * Holds integer identifiers for animator and motion-spec resources as static final int fields of a
 * final class. The twenty values run from 0x7f020000 to 0x7f020013, rising by one without gaps in
 * the same order as the alphabetical field names. Sixteen are compile-time constants; four are
 * blank finals set by the static initializer.
 */
package app.res.drawable;

/** Animator resource definitions. */
public final class AnimatorResources {

    public static final int design_appbar_state_list_animator = 0x7f020000;

    /**
     * A blank final is not a constant variable, so other classes read it at run time, triggering
     * this class's initialization, and it cannot be a switch case label.
     */
    public static final int design_fab_hide_motion_spec;

    public static final int design_fab_show_motion_spec;

    public static final int linear_indeterminate_line1_head_interpolator = 0x7f020003;

    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f020004;

    public static final int linear_indeterminate_line2_head_interpolator = 0x7f020005;

    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f020006;

    public static final int mtrl_btn_state_list_anim = 0x7f020007;

    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020008;

    public static final int mtrl_card_state_list_anim = 0x7f020009;

    public static final int mtrl_chip_state_list_anim = 0x7f02000a;

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02000b;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02000c;

    public static final int mtrl_extended_fab_hide_motion_spec = 0x7f02000d;

    public static final int mtrl_extended_fab_show_motion_spec = 0x7f02000e;

    public static final int mtrl_extended_fab_state_list_animator = 0x7f02000f;

    public static final int mtrl_fab_hide_motion_spec = 0x7f020010;

    public static final int mtrl_fab_show_motion_spec = 0x7f020011;

    public static final int mtrl_fab_transformation_sheet_collapse_spec;

    public static final int mtrl_fab_transformation_sheet_expand_spec;

    // Assigned at class initialization rather than as compile-time constants
    static {
        // Each blank final needs exactly one assignment here; dropping or repeating a line fails
        // compilation.
        design_fab_hide_motion_spec = 0x7f020001;
        design_fab_show_motion_spec = 0x7f020002;
        mtrl_fab_transformation_sheet_collapse_spec = 0x7f020012;
        mtrl_fab_transformation_sheet_expand_spec = 0x7f020013;
    }
}
