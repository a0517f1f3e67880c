/*
 * Wraps one private SharedPreferences file holding a device token, the last email, a saved token
 * and the last report as JSON text. Setters write through an editor with apply, so later getters
 * see the value at once while the disk write finishes in the background. Reports go through Gson
 * in both directions, and clearLastReport removes the key so that getLastReport returns null
 * again.
 */
package com.ixdemex.winjibug.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixdemex.winjibug.StringIds
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.ReportSavedState

internal class SharedPref(private val context: Context) {
    /**
     * Opened lazily on first access, with the file name read from a string resource, so
     * constructing the class alone touches no storage.
     */
    private val sharedPreference: SharedPreferences by lazy {
        context.getSharedPreferences(
            context.getString(StringIds.preference_file_key), Context.MODE_PRIVATE
        )
    }

    companion object {
        const val DEVICE_TOKEN_KEY = "device-token-key"
        const val PREF_LAST_EMAIL = "last-email-key"
        const val PREF_LAST_REPORT = "last-report"
        const val PREF_SAVED_TOKEN = "xxx"
    }

    fun setDeviceToken(guid: String) {
        val editor = sharedPreference.edit()
        editor.putString(DEVICE_TOKEN_KEY, guid)
        editor.apply()
    }

    fun setLastEmail(email: String) {
        val editor = sharedPreference.edit()
        editor.putString(PREF_LAST_EMAIL, email)
        editor.apply()
    }

    fun setLastReport(report: ReportSavedState) {
        val editor = sharedPreference.edit()
        editor.putString(PREF_LAST_REPORT, Survaly.SurvalyHolder.getInstance().gson.toJson(report))
        editor.apply()
    }

    fun setSavedToken(token: String) {
        val editor = sharedPreference.edit()
        editor.putString(PREF_SAVED_TOKEN, token)
        editor.apply()
    }

    fun getDeviceToken(): String {
        // A missing key yields an empty string. The elvis operator also turns any null from the
        // platform into an empty string, so callers never receive null.
        return sharedPreference.getString(DEVICE_TOKEN_KEY, "") ?: ""
    }

    fun getLastEmail(): String? {
        return sharedPreference.getString(PREF_LAST_EMAIL, null)
    }

    fun getLastReport(): ReportSavedState? {
        val stringFromPref = sharedPreference.getString(PREF_LAST_REPORT, null)
        var result: ReportSavedState? = null
        if (null != stringFromPref) {
            result = Gson().fromJson(stringFromPref, ReportSavedState::class.java)
        }
        return result
    }

    fun clearLastReport() {
        val editor = sharedPreference.edit()
        editor.remove(PREF_LAST_REPORT)
        editor.apply()
    }

    fun getSavedToken(): String? {
        return sharedPreference.getString(PREF_SAVED_TOKEN, null)
    }
}
