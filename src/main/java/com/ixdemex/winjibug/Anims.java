/*
 * Re-exports two of R's animation ids as constants with the same names.
 */
package com.ixdemex.winjibug;

/**
 * Animation ids for the floating screenshot menu, taken from R.
 */
public final class Anims {

    public static final int fab1_hide = R.anim.fab1_hide;
    public static final int fab1_show = R.anim.fab1_show;
}
