/*
 * Keeps one shared league list in a process-wide singleton object.
 */
package com.ixdemex.formalineup.ui.editLineUp

import com.ixdemex.formalineup.data.models.editLineup.TeamsData

object LeagueHolder {
    var leagues: List<TeamsData> = ArrayList()
}
