/*
 * Lets view models ask a screen to show a string-resource message.
 */
package com.ixdemex.formalineup.ui.base

interface ViewCallback {

    fun showMessage(err:Int)

}
