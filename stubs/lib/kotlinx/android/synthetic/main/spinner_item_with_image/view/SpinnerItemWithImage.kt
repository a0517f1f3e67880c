// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which can't run
// in this build: the views of layout spinner_item_with_image.xml that the app's code reads, as View extensions.
package kotlinx.android.synthetic.main.spinner_item_with_image.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixdemex.formalineup.R

val View.teamImgView: ImageView get() = findViewById(R.id.teamImgView)
val View.teamNameTV: TextView get() = findViewById(R.id.teamNameTV)
