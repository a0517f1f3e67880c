/*
 * Thank-you dialog showing a check icon tinted with the primary color on a background that matches
 * the theme. It has no buttons or callbacks, so closing it is left to the caller or to the
 * dialog's default cancel behaviour.
 */
package com.ixdemex.winjibug.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds

internal class ThankYouDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes.bs_thankyou_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // ImageViewCompat applies the tint on platform versions that lack ImageView's own tint
        // support. primaryColor is a resource id, which ContextCompat turns into a color int.
        ImageViewCompat.setImageTintList(
            findViewById<ImageView>(ViewIds.checkCircleImageView),
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    Survaly.SurvalyHolder.instance.primaryColor
                )
            )
        )
        val root = findViewById<LinearLayout>(ViewIds.bs_thankyou_dialog_container)
        when (Survaly.SurvalyHolder.instance.colorTheme) {
            // Every theme except dark falls back to the light background.
            SurvalyColorTheme.SurvalyColorThemeDark -> root.setBackgroundResource(DrawableIds.bs_shape_dialog_background_dark)
            else -> root.setBackgroundResource(DrawableIds.bs_shape_dialog_background)
        }
    }
}
