package com.ixdemex.winjibug;

/**
 * Colour ids for the report screen's backgrounds and hint colours, taken from R.
 */
public final class ColorRes {

    public static final int bs_black = R.color.bs_black;
    public static final int bs_dark_background = R.color.bs_dark_background;
    public static final int bs_white = R.color.bs_white;
}
