/*
 * A bare host screen with one TextView, started by tests as the screen Survaly tracks and
 * captures.
 */
package hostapp

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** A screen of the host app, outside the SDK's package: the SDK tells its own screens by name. */
class HostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "host screen" })
    }
}
