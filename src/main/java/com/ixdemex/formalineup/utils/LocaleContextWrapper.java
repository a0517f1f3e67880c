/*
 * Builds a Context whose resources use a chosen Locale, picking the mechanism by SDK level. wrap
 * sets the JVM default locale, changes the context's Configuration, and wraps either a new
 * configuration context or the original context in a LocaleContextWrapper. On levels where a new
 * context is not created, resources are updated in place through setLanguage or
 * updateConfiguration instead.
 */
package com.ixdemex.formalineup.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

  public LocaleContextWrapper(Context context) {
    super(context);
  }

  /**
   * Only the language code reaches this method, so any country or variant is lost.
   */
  public static void setLanguage(Context context, String lang) {
    Locale locale = new Locale(lang);
    Configuration configuration = new Configuration(context.getResources().getConfiguration());
    Locale.setDefault(locale);
    configuration.setLocale(locale);
    context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
  }

  @SuppressWarnings("deprecation")
  public static LocaleContextWrapper wrap(Context context, Locale newLocale) {
    Resources res = context.getResources();
    Configuration configuration = res.getConfiguration();
    Locale.setDefault(newLocale);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
      // apply locale
      configuration.setLocale(newLocale);
      LocaleList localeList = new LocaleList(newLocale);
      LocaleList.setDefault(localeList);
      configuration.setLocales(localeList);
      // update configuration
      context = context.createConfigurationContext(configuration);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      configuration.setLocale(newLocale);
      context = context.createConfigurationContext(configuration);
    } else {
      // Only SDK 24 and 25 reach this check, since higher levels take the first branch and 17 to
      // 23 take the second. For a Locale with language "ko" and country "KR", setLanguage receives
      // "ko" and applies a language-only locale.
      if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
        setLanguage(context, newLocale.getLanguage());
      } else {
        configuration.locale = newLocale;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
      }
    }

    return new LocaleContextWrapper(context);
  }


}
