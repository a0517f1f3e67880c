// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which can't run
// in this build: the views of layout activity_bug_report that BugReportActivity uses, looked up
// by id on each access.
package kotlinx.android.synthetic.main.activity_bug_report

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ixdemex.winjibug.R

/**
 * The plugin itself caches each view found on an Activity, so only its first read searches the
 * layout.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.main_container: LinearLayout get() = findViewById(R.id.main_container)
val Activity.emailInputLayout: TextInputLayout get() = findViewById(R.id.emailInputLayout)
val Activity.emailEditText: EditText get() = findViewById(R.id.emailEditText)
val Activity.bugTitleInputLayout: TextInputLayout get() = findViewById(R.id.bugTitleInputLayout)
val Activity.bugTitleEditText: EditText get() = findViewById(R.id.bugTitleEditText)
val Activity.bugMessageInputLayout: TextInputLayout get() = findViewById(R.id.bugMessageInputLayout)
val Activity.bugMessageEditText: EditText get() = findViewById(R.id.bugMessageEditText)
val Activity.takeScreenShotItem: LinearLayout get() = findViewById(R.id.takeScreenShotItem)
val Activity.cameraImageView: ImageView get() = findViewById(R.id.cameraImageView)
val Activity.take_screenshot_textview: TextView get() = findViewById(R.id.take_screenshot_textview)
val Activity.take_screenshot_description: TextView get() = findViewById(R.id.take_screenshot_description)
val Activity.pickImageItem: LinearLayout get() = findViewById(R.id.pickImageItem)
val Activity.galleryImageView: ImageView get() = findViewById(R.id.galleryImageView)
val Activity.pick_image_textview: TextView get() = findViewById(R.id.pick_image_textview)
val Activity.pick_image_description: TextView get() = findViewById(R.id.pick_image_description)
val Activity.attachmentsRecyclerView: RecyclerView get() = findViewById(R.id.attachmentsRecyclerView)
