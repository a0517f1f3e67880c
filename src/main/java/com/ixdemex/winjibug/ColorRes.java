/*
 * Re-exports four of R's colour ids as public static final fields, each with the same name and the
 * same value as the matching R field.
 */
package com.ixdemex.winjibug;

/**
 * Colour ids for the screens' backgrounds, the report screen's hint colours and the photo editor's
 * disabled tool tint, taken from R.
 */
public final class ColorRes {

    public static final int bs_black = R.color.bs_black;
    public static final int bs_dark_background = R.color.bs_dark_background;
    public static final int bs_disabled_button = R.color.bs_disabled_button;
    public static final int bs_white = R.color.bs_white;
}
