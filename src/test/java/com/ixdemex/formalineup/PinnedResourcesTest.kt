/*
 * Inflates a layout from the winjibug library under the app theme and checks that the fixed
 * resource numbers the app uses to find views and strings still match the generated R values.
 */
package com.ixdemex.formalineup

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ixdemex.winjibug.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinnedResourcesTest {
    @Test
    fun pinnedLayoutInflatesAndViewsAreFoundByTheirTableNumbers() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // A generated id is pinned to a literal, so any change in resource numbering fails here
        // before it reaches the screens.
        assertEquals(0x7f0a0092, com.ixdemex.winjibug.R.id.cancelButton)
        assertEquals(AppResourceIds.IdResources.cancelButton, ViewIds.cancelButton)
        val root = LayoutInflater.from(context).inflate(com.ixdemex.winjibug.R.layout.bs_discard_dialog, null)
        assertNotNull(root.findViewById<MaterialButton>(ViewIds.discardButton))
        assertEquals("Your changes will be lost.", root.findViewById<TextView>(ViewIds.supportingText).text.toString())
        // The string is read back by its raw number, which must resolve to the same text the
        // inflated layout shows.
        assertEquals("Your changes will be lost.", context.getString(0x7f110158))
    }
}
