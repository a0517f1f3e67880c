/*
 * Generic envelope that Gson decodes around an API payload: data holds the typed body, while
 * message, success, error_code and meta describe the call.
 */
package com.ixdemex.formalineup.model

import com.google.gson.annotations.SerializedName

data class MainResponse<T>(

    @SerializedName("data")
    var data: T?,

    @SerializedName("message")
    private var message: String?,

    @SerializedName("success")
    private var success: Boolean,

    @SerializedName("error_code")
    private var errorCode: Int,

    @SerializedName("meta")
    var meta: Meta?

){
    /**
     * Labels errorCode as code in the text.
     */
    override fun toString(): String {
        return "MainResponse(data=$data, message=$message, success=$success, code=$errorCode, meta=$meta)"
    }
}
