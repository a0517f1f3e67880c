/*
 * Validators for EditText that set or clear the field's error text and return whether the input
 * passes, so a form can check each field and show the message.
 */
package com.ixdemex.winjibug.utils

import android.util.Patterns
import android.widget.EditText

// Returns true when the field has text; an empty field gets an error and false.
fun EditText.hasText(): Boolean =
    (text.isEmpty()).also {
        if (it) {
            error = "empty field"
        } else {
            error = null
        }
    }.not()

/**
 * Emptiness is checked first, so a blank field reports the empty message rather than a pattern
 * mismatch.
 */
fun EditText.isValidEmail(): Boolean {
    if (text.isEmpty()) {
        error = "empty email"
        return false
    } else if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
        error = "invalid email"
        return false
    } else {
        error = null
        return true
    }
}

fun EditText.isValidBugTitle(): Boolean {
    // Length is tested before emptiness: a 51-character title is invalid, while 50 characters
    // passes.
    if (text.length > 50) {
        error = "invalid title"
        return false
    } else if (text.isEmpty()) {
        error = "empty title"
        return false
    } else {
        error = null
        return true
    }
}
