package com.ixdemex.formalineup.model

import com.google.gson.annotations.SerializedName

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
