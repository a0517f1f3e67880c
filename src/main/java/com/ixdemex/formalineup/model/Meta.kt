package com.ixdemex.formalineup.model

/**
 * With no backing fields, Gson fills nothing here from the "meta" object.
 */
class Meta {

    val code: Int
        get() {

            throw NullPointerException()
        }


}
