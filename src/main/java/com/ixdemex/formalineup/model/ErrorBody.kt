package com.ixdemex.formalineup.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response

/**
 * Gson leaves errorCode at 0 and success false when those keys are absent.
 */
data class ErrorBody(

    @SerializedName("error_code")
    var errorCode: Int,

    @SerializedName("message")
    var message: String?,

    @SerializedName("success")
    private var success: Boolean
)

/**
 * [json], a failed [response]'s error body, as an ErrorBody; an empty or non-JSON body gives the
 * response's HTTP status and message.
 */
fun parseErrorBody(json: String?, response: Response<*>): ErrorBody =
    runCatching { Gson().fromJson(json, ErrorBody::class.java) }.getOrNull()
        ?: ErrorBody(response.code(), response.message(), false)
