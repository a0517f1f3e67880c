/*
 * Holds two menu resource ids as literal values rather than as references to R.
 */
package com.ixdemex.winjibug;

/**
 * Both menu ids are set in the static block, so neither is inlined.
 */
public final class MenuIds {

    public static final int bug_report;
    public static final int photo_editor;

    static {
        bug_report = 0x7f0e0000;
        photo_editor = 0x7f0e0001;
    }
}
