package com.ixdemex.formalineup.model

import com.google.gson.annotations.SerializedName

/**
 * Only pagination is read from the "meta" object.
 */
class Meta {

    @SerializedName("pagination")
    var pagination: Pagination? = null

    val code: Int
        get() {

            throw NullPointerException()
        }


}

class Pagination(@SerializedName("total_pages") val pageCount: Int)
