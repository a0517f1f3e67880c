/*
 * Confirmation dialog asking whether to discard. The caller supplies what each of its two buttons
 * does. onCreate drops the title and inflates the layout, then makes the window full width and
 * transparent so that only the shaped container shows. It styles the background and text for the
 * dark or light theme and colors both buttons with the primary color. Both handlers must be
 * assigned before a button is tapped, because reading an unset lateinit throws
 * UninitializedPropertyAccessException.
 */
package com.ixdemex.winjibug.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.StyleRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds

internal class DiscardDialog(context: Context) : Dialog(context) {

    /**
     * Each handler receives this dialog, so the caller can dismiss it. The click listeners here
     * never dismiss it themselves.
     */
    lateinit var onDiscard: (dialog: DiscardDialog) -> Unit
    lateinit var onCancel: (dialog: DiscardDialog) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView; Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes.bs_discard_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background leaves only the container's rounded drawable visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = findViewById<LinearLayout>(ViewIds.bs_discard_dialog_container)
        // There are only these two branches. For any other theme value nothing runs, and the
        // layout's own background and text styles remain.
        when (Survaly.SurvalyHolder.instance.colorTheme) {
            SurvalyColorTheme.SurvalyColorThemeDark -> {
                root.setBackgroundResource(DrawableIds.bs_shape_dialog_background_dark)
                findViewById<TextView>(ViewIds.title).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Title_Inverse)
                findViewById<TextView>(ViewIds.supportingText).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Medium_Inverse)
            }
            SurvalyColorTheme.SurvalyColorThemeLight -> {
                root.setBackgroundResource(DrawableIds.bs_shape_dialog_background)
                findViewById<TextView>(ViewIds.title).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Title)
                findViewById<TextView>(ViewIds.supportingText).setTextAppearance(context, StyleRes.TextAppearance_AppCompat_Medium)
            }
        }
        val discardButton = findViewById<MaterialButton>(ViewIds.discardButton)
        // setTextColor takes a color int, so this uses primaryColorValue directly, while other
        // screens resolve the primaryColor resource through ContextCompat.
        discardButton.setTextColor(Survaly.SurvalyHolder.instance.primaryColorValue)
        discardButton.setOnClickListener {
            onDiscard(this)
        }
        val cancelButton = findViewById<MaterialButton>(ViewIds.cancelButton)
        cancelButton.setTextColor(Survaly.SurvalyHolder.instance.primaryColorValue)
        cancelButton.setOnClickListener {
            onCancel(this)
        }
    }
}
