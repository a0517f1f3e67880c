// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which can't run
// in this build: the views of layout activity_edit_player.xml that the app's code reads, as Activity extensions.
package kotlinx.android.synthetic.main.activity_edit_player

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.ixdemex.formalineup.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls findViewById again, whereas the plugin caches views found on an Activity after
 * the first lookup.
 */
val Activity.editPlayerContainer: RelativeLayout get() = findViewById(R.id.editPlayerContainer)
val Activity.backBtn: ImageView get() = findViewById(R.id.backBtn)
val Activity.playerImageV: CircleImageView get() = findViewById(R.id.playerImageV)
val Activity.uploadImagev: ImageView get() = findViewById(R.id.uploadImagev)
val Activity.teamNameTV: EditText get() = findViewById(R.id.teamNameTV)
val Activity.shirtNumET: EditText get() = findViewById(R.id.shirtNumET)
val Activity.forwardSpinner: Spinner get() = findViewById(R.id.forwardSpinner)
val Activity.orwardSpinner_dropdownIv: ImageView get() = findViewById(R.id.orwardSpinner_dropdownIv)
val Activity.forwardTV: TextView get() = findViewById(R.id.forwardTV)
val Activity.applyChangesBtn: Button get() = findViewById(R.id.applyChangesBtn)
val Activity.adContainer: RelativeLayout get() = findViewById(R.id.adContainer)
val Activity.ad_left_view: TextView get() = findViewById(R.id.ad_left_view)
val Activity.ad_right_view: TextView get() = findViewById(R.id.ad_right_view)
val Activity.bannerAdV: RelativeLayout get() = findViewById(R.id.bannerAdV)
