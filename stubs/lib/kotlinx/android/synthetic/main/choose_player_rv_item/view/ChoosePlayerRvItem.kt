// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which can't run
// in this build: the views of layout choose_player_rv_item.xml that the app's code reads, as View extensions.
package kotlinx.android.synthetic.main.choose_player_rv_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixdemex.formalineup.R

val View.lineup_container: LinearLayout get() = findViewById(R.id.lineup_container)
val View.player_selected_circle: View get() = findViewById(R.id.player_selected_circle)
val View.deleteIV: ImageView get() = findViewById(R.id.deleteIV)
