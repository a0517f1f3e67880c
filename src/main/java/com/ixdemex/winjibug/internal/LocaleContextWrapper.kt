/*
 * wrap copies the context's current configuration and sets only the locale on the copy. It returns
 * a new context built from that copy, and a null context gives null.
 */
package com.ixdemex.winjibug.internal

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives a context whose resources use the given locale (and its layout direction).
 */
internal object LocaleContextWrapper {
    fun wrap(context: Context?, locale: Locale): Context? =
        context?.createConfigurationContext(Configuration(context.resources.configuration).apply { setLocale(locale) })
}
