// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which can't run
// in this build: the views of layout spinner_item.xml that the app's code reads, as View extensions.
package kotlinx.android.synthetic.main.spinner_item.view

import android.view.View
import android.widget.TextView
import com.ixdemex.formalineup.R

val View.formationTV: TextView get() = findViewById(R.id.formationTV)
val View.separatorView: View get() = findViewById(R.id.separatorView)
