/*
 * Holds one player as Gson decodes it from JSON, with names in two languages, position, shirt
 * number and image among many profile fields. Every field is nullable and defaults to zero or an
 * empty string, so a Player built in Kotlin without arguments has blanks rather than nulls.
 */
package com.ixdemex.formalineup.model

import com.google.gson.annotations.SerializedName

/**
 * Only playerId, image, nameAr, nameEn, position and number are public; the other fields are read
 * only by toString.
 */
data class Player(

    @SerializedName("age")
    private val age: Int? = 0,

    @SerializedName("birthdate")
    private val birthdate: String? = "",

    @SerializedName("common_name")
    private var commonName: String? = "",

    @SerializedName("country_id")
    private val countryId: Int? = 0,

    @SerializedName("firstname")
    private val firstname: String? = "",

    @SerializedName("height")
    private val height: Int? = 0,

    @SerializedName("id")
    val playerId: Int? = 0,

    @SerializedName("image")
    val image: String? = "",

    @SerializedName("lastname")
    private val lastname: String? = "",

    @SerializedName("name")
    private val name: String? = "",

    @SerializedName("name_ar")
    val nameAr: String? = "",

    @SerializedName("name_en")
    val nameEn: String? = "",

    @SerializedName("nationality")
    private val nationality: String? = "",

    @SerializedName("position")
    val position: String? = "",

    @SerializedName("team_id")
    private val teamId: Int? = 0,

    @SerializedName("weight")
    private val weight: Int? = 0,

    @SerializedName("number")
    var number: Int? = 0,

    @SerializedName("substitutes_number")
    private val substitutesNumber: Int? = 0,

    @SerializedName("rank")
    private val rank: Int? =0

){
    /**
     * Lists every field by hand, with playerId shown as id and substitutesNumber as playerNumber,
     * so the text does not match the property names.
     */
    override fun toString(): String {
        return "Player(age=$age, birthdate=$birthdate, commonName=$commonName, countryId=$countryId, firstname=$firstname, height=$height, id=$playerId, image=$image, lastname=$lastname, name=$name, nameAr=$nameAr, nameEn=$nameEn, nationality=$nationality, position=$position, teamId=$teamId, weight=$weight, number=$number, playerNumber=$substitutesNumber, rank=$rank)"
    }
}
