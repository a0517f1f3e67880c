/*
 * Shows a dialog-styled activity with two choices: start a new bug report or open the report
 * history. onCreate applies the dark style if it is configured, inflates the layout and makes the
 * window full width and as tall as its content. It then keeps the launching intent's data Uri and
 * styles both buttons and the container through setupToolbarBackground. The kept Uri goes only to
 * the new-report screen, and onNewIntent replaces it when a later intent arrives. Either button
 * starts its screen and then finishes this activity.
 */
package com.ixdemex.winjibug.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixdemex.winjibug.AttrRes
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.StyleRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.ui.BaseActivity
import com.ixdemex.winjibug.ui.history.BugsHistoryActivity
import com.ixdemex.winjibug.ui.reporting.BugReportActivity

class BugSavvyDialogActivity : BaseActivity() {

    /**
     * Data Uri of the latest intent. It is null when the intent has no data, and the new-report
     * intent then carries no data either.
     */
    private var uri: Uri? = null

    /**
     * Gives each button a 50x50 pixel start icon, a primary-color tint on API 23 and later, and
     * the theme's selectable-item background, then picks the container background. It looks views
     * up by id, so it must run after setContentView.
     */
    @SuppressLint("Recycle")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setupToolbarBackground() {
        val primaryColor = ContextCompat.getColor(
            this,
            Survaly.SurvalyHolder.instance.primaryColor
        )
        val stateList = ColorStateList.valueOf(primaryColor)

        val historyIcon = ContextCompat.getDrawable(
            this,
            DrawableIds.bs_ic_headset
        )
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // has empty bounds. The !! throws if the drawable cannot be loaded.
        historyIcon!!.setBounds(0, 0, 50, 50)
        findViewById<Button>(ViewIds.bugHistoryButton)
            .setCompoundDrawables(historyIcon, null, null, null)

        // compoundDrawableTintList exists only from API 23, so older devices show the icon
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<Button>(ViewIds.bugHistoryButton)
                .compoundDrawableTintList = stateList
        }

        val historyButtonBackground = TypedValue()
        // With resolveRefs true, resourceId receives the drawable that the attribute points to in
        // the current theme. The result therefore depends on applyColorTheme having run first.
        theme.resolveAttribute(AttrRes.selectableItemBackground, historyButtonBackground, true)
        findViewById<Button>(ViewIds.bugHistoryButton)
            .setBackgroundResource(historyButtonBackground.resourceId)

        val newBugIcon = ContextCompat.getDrawable(
            this,
            DrawableIds.bs_ic_exclamation_triangle
        )
        newBugIcon!!.setBounds(0, 0, 50, 50)
        findViewById<Button>(ViewIds.newBugButton)
            .setCompoundDrawables(newBugIcon, null, null, null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<Button>(ViewIds.newBugButton)
                .compoundDrawableTintList = stateList
        }

        val newBugButtonBackground = TypedValue()
        theme.resolveAttribute(AttrRes.selectableItemBackground, newBugButtonBackground, true)
        findViewById<Button>(ViewIds.newBugButton)
            .setBackgroundResource(newBugButtonBackground.resourceId)

        val mainContainer = findViewById<ConstraintLayout>(
            ViewIds.main_container
        )
        // Any theme other than dark gets the light dialog background.
        when (Survaly.SurvalyHolder.instance.colorTheme) {
            SurvalyColorTheme.SurvalyColorThemeDark -> mainContainer.setBackgroundResource(
                DrawableIds.bs_shape_dialog_background_dark
            )
            else -> mainContainer.setBackgroundResource(
                DrawableIds.bs_shape_dialog_background
            )
        }
    }

    /**
     * Switches to the dark dialog style only for the dark theme; otherwise the activity keeps its
     * declared theme. onCreate calls this before setContentView so that the inflated views use the
     * chosen style.
     */
    override fun applyColorTheme() {
        if (Survaly.SurvalyHolder.instance.colorTheme == SurvalyColorTheme.SurvalyColorThemeDark) {
            setTheme(StyleRes.DialogThemeDark)
        }
    }

    @SuppressLint("Recycle")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyColorTheme()
        setContentView(LayoutRes.activity_bugsavvy_dialog)
        // Called after setContentView, so the window spans the screen width while its height
        // follows the content.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        uri = intent.data
        setupToolbarBackground()

        findViewById<Button>(ViewIds.newBugButton).setOnClickListener {
            val intent = Intent(this, BugReportActivity::class.java)
            intent.data = uri
            // Disabling the button stops a second tap, made before finish takes effect, from
            // starting another report screen.
            findViewById<Button>(ViewIds.newBugButton).isEnabled = false
            startActivity(intent)
            finish()
        }

        findViewById<Button>(ViewIds.bugHistoryButton).setOnClickListener {
            val intent = Intent(this, BugsHistoryActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Replaces the kept Uri. A null intent, or one without data, sets it to null, so a later
     * new-report tap sends no data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        uri = intent?.data
    }
}
