// Stand-in for the RMSwitch widget library, which is not served: a plain checkable switch
// (AppCompat's SwitchCompat) under the name the layouts and ChooseDialogActivity use.
package com.rm.rmswitch

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * Unlike the real widget, SwitchCompat here reads none of RMSwitch's own XML attributes.
 */
class RMSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
