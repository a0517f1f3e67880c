/*
 * Applies the settings held by Survaly.instance to every subclass screen: its locale, its light or
 * dark theme, its toolbar colour and its status bar colour. Subclasses call applyColorTheme before
 * setContentView and setupToolbarBackground after it. The status bar colour is set in
 * onPostCreate, once the window exists.
 */
package com.ixdemex.winjibug.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.R
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.internal.LocaleContextWrapper
import com.ixdemex.winjibug.utils.darken

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Resolved on first access, because the activity context needed by getColor is only ready
     * after creation; primaryColor is a colour resource id, not a colour value.
     */
    val primaryColorStateList by lazy {
        ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                Survaly.instance.primaryColor
            )
        )
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the context before it is attached makes every resource lookup use Survaly's
        // locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, Survaly.instance.locale))
    }

    protected open fun setupToolbarBackground() {
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundResource(Survaly.instance.primaryColor)
    }

    /**
     * setTheme only affects views inflated afterwards; for any other theme value, the manifest
     * theme stays in place.
     */
    protected open fun applyColorTheme() {
        when (Survaly.instance.colorTheme) {
            SurvalyColorTheme.SurvalyColorThemeDark ->
                setTheme(R.style.NoActionBarThemeDark)
            SurvalyColorTheme.SurvalyColorThemeLight ->
                setTheme(R.style.NoActionBarTheme)
            else -> {
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // On API 21 and above, draw the status bar background in the theme's colour
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.apply {
                // The translucent flag must be cleared or statusBarColor is ignored.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The light theme uses a darkened primary colour. Any other theme, including dark,
                // uses the fixed dark status bar colour.
                statusBarColor = when (Survaly.instance.colorTheme) {
                    SurvalyColorTheme.SurvalyColorThemeLight -> Survaly.instance.primaryColorValue.darken()
                    else -> ContextCompat.getColor(
                        this@BaseActivity,
                        R.color.bs_dark_theme_status_bar_color
                    )
                }
            }
        }
    }
}
