/*
 * Describes one team's lineup for a match, decoded by Gson from JSON keys such as match_id, plan,
 * players and substitutes.
 */
package com.ixdemex.formalineup.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Lineup(

    @SerializedName("id")
    private var lineupId: Int?,

    @SerializedName("match_id")
    private var matchId: Int?,

    @SerializedName("plan")
    var plan: String?,

    @SerializedName("team_id")
    private var teamId: Int?,

    @SerializedName("players")
    var players: List<Player>?,

    @SerializedName("substitutes")
    private var substitutes: List<Player>?
){
    /**
     * Prints the lineup as Gson-serialized JSON, not the data-class form.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
