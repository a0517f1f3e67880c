package com.ixdemex.formalineup.api

/**
 * The setter is private, so other code can only read this id.
 */
object ApiDefaults {
    // Default application id used as the updates and social links filter
    var defaultApplicationId: Int = 10
        private set
}
