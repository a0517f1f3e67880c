/*
 * Re-exports five of R's style ids as public static final fields, keeping their names and values
 * unchanged.
 */
package com.ixdemex.winjibug;

/**
 * Style ids: the dark dialog theme and appcompat's text appearances, taken from R.
 */
public final class StyleRes {

    public static final int DialogThemeDark = R.style.DialogThemeDark;
    public static final int TextAppearance_AppCompat_Medium = R.style.TextAppearance_AppCompat_Medium;
    public static final int TextAppearance_AppCompat_Medium_Inverse = R.style.TextAppearance_AppCompat_Medium_Inverse;
    public static final int TextAppearance_AppCompat_Title = R.style.TextAppearance_AppCompat_Title;
    public static final int TextAppearance_AppCompat_Title_Inverse = R.style.TextAppearance_AppCompat_Title_Inverse;
}
