/*
 * Two enum values naming a light and a dark color theme.
 */
package com.ixdemex.winjibug.Invocation

enum class SurvalyColorTheme {
    SurvalyColorThemeLight,
    SurvalyColorThemeDark
}
