/*
 * Re-exports one of R's theme attribute ids under the same name.
 */
package com.ixdemex.winjibug;

/**
 * Theme attribute ids, taken from R.
 */
public final class AttrRes {

    public static final int selectableItemBackground = R.attr.selectableItemBackground;
}
