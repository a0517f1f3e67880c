/*
 * Shows and hides the soft keyboard and switches the app language. setLocale updates the Survaly
 * library, the JVM default locale and a copy of the resource configuration, then returns the
 * context that resources should be read from.
 */
package com.ixdemex.formalineup.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixdemex.winjibug.Survaly
import java.util.Locale

object InputLocaleHelper {

fun hideKeyboard(activity: Activity) {
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Falls back to a new View when nothing has focus, so a null currentFocus does not throw.
    inputManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
}

fun showKeyboard(activity: Activity, view: View) {
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}


fun setLocale(context: Context, language: String): Context {
    Survaly.SurvalyHolder.setLocale(Locale(language))
    Locale.setDefault(Locale(language))
    val resources = context.resources
    val configuration = resources.configuration
    val newConfiguration = Configuration(configuration)
    var newContext = context
    // From API 24 the locale is applied through a new configuration context, which callers must
    // use. Earlier versions update the existing resources in place and return the same context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        newConfiguration.setLocale(Locale(language))
        val localeList = LocaleList(Locale(language))
        LocaleList.setDefault(localeList)
        newConfiguration.setLocales(localeList)
        newContext = context.createConfigurationContext(newConfiguration)
    } else {
        newConfiguration.locale = Locale(language)
        resources.updateConfiguration(newConfiguration, resources.displayMetrics)
    }
    return newContext
}
}
