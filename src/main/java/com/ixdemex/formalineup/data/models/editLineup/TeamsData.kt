package com.ixdemex.formalineup.data.models.editLineup

import com.google.gson.annotations.SerializedName

/**
 * One item of the leagues, teams and players lists. playgroundPosition is the pitch slot ("0-0"
 * is the goalkeeper's); isMyTeam marks a team from the database; teamId and teamPlayerId are a
 * database player's team and row id.
 */
data class TeamsData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("position") val position: String = "",
    @SerializedName("captain") val captain: Boolean = false,
    @SerializedName("color") val color: String = "",
    var playgroundPosition: String = "",
    var selected: Boolean = false,
    val isMyTeam: Boolean = false,
    val teamId: Int = 0,
    val teamPlayerId: Int? = null
)
