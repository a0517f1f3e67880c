package com.ixdemex.winjibug;

/**
 * Colour ids for the photo editor's and the history's backgrounds and the disabled tool tint, taken from R.
 */
public final class ColorRes2 {

    public static final int bs_dark_background = R.color.bs_dark_background;
    public static final int bs_disabled_button = R.color.bs_disabled_button;
    public static final int bs_white = R.color.bs_white;
}
