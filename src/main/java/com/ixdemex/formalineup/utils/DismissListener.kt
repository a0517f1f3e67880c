/*
 * Stateless dialog button listener that only dismisses, shared as one object.
 */
package com.ixdemex.formalineup.utils

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
