/*
 * Mirrors every edit of the team name field into SettingFragment.teamName and
 * EditLineUpActivity.teamData, then calls SettingFragment.setLoading(true); SettingFragment
 * attaches it after restoring the saved name.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.text.Editable
import android.text.TextWatcher
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity

/**
 * The [TeamNameWatcher] class. This will handle the watcher on the `teamName`.
 */

class TeamNameWatcher() : TextWatcher {
    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null s becomes the string "null" through toString().
        SettingFragment.teamName = s.toString()

        EditLineUpActivity.teamData.teamName = SettingFragment.teamName
        SettingFragment.setLoading(true)
    }
}
