/*
 * A draggable floating menu: one main floating action button that opens or closes two secondary
 * buttons, capture and cancel, and that can be dragged inside its parent and snaps toward an edge
 * when let go. The constructor inflates the layout, wires the click handlers and, if a colour is
 * given, tints all three buttons. The view takes its own touches through onTouch: a press stores
 * the start point, moves reposition the view within the parent, and a release either counts as a
 * click or animates a snap. The expanded flag is shared by every click path, so successive toggles
 * alternate between showing and hiding.
 */
package com.ixdemex.winjibug.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixdemex.winjibug.Anims
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.ViewIds
import kotlin.math.max
import kotlin.math.min

internal class ScreenshotMovableButton(context: Context, @ColorInt color: Int?) : RelativeLayout(context),
    View.OnTouchListener {

    /**
     * Raw screen coordinates of the last press, compared on release to tell a tap from a drag.
     */
    private var downX = 0.0f
    private var downY = 0.0f
    /**
     * Gap between the view's position and the finger at press time, so the view keeps its place
     * under the finger instead of jumping. Example: view.x 100 and rawX 130 give an offset of -30,
     * so a move to rawX 200 puts x at 170.
     */
    private var offsetX = 0.0f
    private var offsetY = 0.0f
    /**
     * Runs after the menu has collapsed; when null, tapping the button only collapses the menu.
     */
    var onCaptureClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null
    /**
     * Starts false, so the first toggle shows the secondary buttons; only toggleMenu changes it.
     */
    private var expanded = false
    var coordinatorLayout: CoordinatorLayout.LayoutParams? = null

    companion object {
        /**
         * Release distance in raw pixels that must stay under this on both axes for the touch to
         * count as a tap.
         */
        private const val DRAG_THRESHOLD = 10f
    }

    init {
        setupButtons(color)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupButtons(@ColorInt color: Int?) {
        // Attaches the inflated buttons as children of this view, which the later findViewById
        // calls rely on.
        inflate(context, LayoutRes.screenshot_fab_menu, this)

        // A tap on the container reaches this listener through performClick in onTouch.
        setOnClickListener {
            toggleMenu()
        }

        // Each secondary button collapses the menu before it runs its callback.
        findViewById<FloatingActionButton>(ViewIds.captureFab).setOnClickListener {
            toggleMenu()
            onCaptureClick?.invoke()
        }

        findViewById<FloatingActionButton>(ViewIds.cancelFab).setOnClickListener {
            toggleMenu()
            onCancelClick?.invoke()
        }

        setOnTouchListener(this)

        // With a null colour the tints from the layout stay as they are.
        if (color != null) {
            ColorStateList.valueOf(color).let {
                findViewById<FloatingActionButton>(ViewIds.mainFab).backgroundTintList = it
                findViewById<FloatingActionButton>(ViewIds.cancelFab).backgroundTintList = it
                findViewById<FloatingActionButton>(ViewIds.captureFab).backgroundTintList = it
            }
        }
    }

    /**
     * Each call loads a fresh animation, and both buttons share it. Clickability follows the shown
     * or hidden state, so hidden buttons take no taps.
     */
    private fun toggleMenu() {
        val show: (Array<FloatingActionButton>) -> Unit = { items ->
            val anim = AnimationUtils.loadAnimation(context, Anims.fab1_show)
            for (item in items) {
                item.startAnimation(anim)
                item.isClickable = true
            }
        }

        val hide: (Array<FloatingActionButton>) -> Unit = { items ->
            val anim = AnimationUtils.loadAnimation(context, Anims.fab1_hide)
            for (item in items) {
                item.startAnimation(anim)
                item.isClickable = false
            }
        }

        if (expanded) {
            expanded = false
            hide(arrayOf(findViewById(ViewIds.captureFab), findViewById(ViewIds.cancelFab)))
        } else {
            expanded = true
            show(arrayOf(findViewById(ViewIds.captureFab), findViewById(ViewIds.cancelFab)))
        }
    }

    /**
     * Returns true for press and move so the rest of the gesture keeps coming here; other actions
     * go to super.onTouchEvent.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when (motionEvent.actionMasked) {
            ACTION_DOWN -> {
                Log.d("MovableFAB", "ACTION_DOWN")
                downX = motionEvent.rawX
                downY = motionEvent.rawY
                offsetX = view.x - downX
                offsetY = view.y - downY
                true
            }

            ACTION_MOVE -> {
                val viewWidth = view.width
                val viewHeight = view.height
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height
                // Keeps x within 0 to parentWidth - viewWidth. Example: a parent 1080 wide and a
                // view 200 wide turn a raw target of 1000 into 880 and -20 into 0.
                val x = min(
                    (parentWidth - viewWidth).toFloat(),
                    max(0f, motionEvent.rawX + offsetX)
                )
                val y = min(
                    (parentHeight - viewHeight).toFloat(),
                    max(0f, motionEvent.rawY + offsetY)
                )

                // A zero-duration animation moves the view at once, following the finger.
                view.animate().x(x)
                    .y(y)
                    .setDuration(0)
                    .start()
                true
            }

            ACTION_UP -> {
                val dx = motionEvent.rawX - downX
                val dy = motionEvent.rawY - downY

                // a touch that barely moved counts as a click
                if (Math.abs(dx) < DRAG_THRESHOLD && Math.abs(dy) < DRAG_THRESHOLD && performClick()) {
                    return true
                }

                //snap to nearest wall and add margin to edges
                val parent = view.parent as View
                var newX = view.x
                var newY = view.y

                val topDist = view.y - parent.top
                val bottomDist = parent.bottom - view.y
                val nearestVerticalEdgeDist = min(topDist, bottomDist)

                val leftDist = view.x - parent.left
                val rightDist = parent.right - view.x
                val nearestHorizontalEdgeDist = min(leftDist, rightDist)

                // The view snaps to the axis whose edge is closer. Example: parent 0..1080 by
                // 0..1920, view 150 tall at x 500, y 1800: top/bottom nearest is 120, left/right
                // nearest is 500. Since 500 > 120 it snaps vertically, and because y > 960 newY
                // becomes 1920 - 150 - 15 = 1755.
                if (nearestHorizontalEdgeDist > nearestVerticalEdgeDist) {
                    newY = if (view.y > parent.height / 2) {
                        min((parent.height - view.height).toFloat(), (parent.bottom - view.height).toFloat()) - 15f
                    } else {
                        max(0f, parent.top.toFloat()) + 15f
                    }

                    // While snapping to top or bottom, x is also pushed 15 px in from a side edge
                    // it is too close to.
                    if (view.x + parent.left < 15) {
                        newX = parent.left + 15f
                    }

                    if (parent.right - view.x - view.width < 15) {
                        newX = parent.right.toFloat() - view.width - 15f
                    }
                } else {
                    // Otherwise the view snaps to the left or right half's edge with a 15 px
                    // margin, and y is pulled in from the top or bottom edge the same way.
                    newX = if (view.x > parent.width / 2) {
                        max(0f, (parent.right - view.width).toFloat()) - 15f
                    } else {
                        min((parent.width - view.width).toFloat(), parent.left.toFloat()) + 15f
                    }

                    if (view.y + parent.top < 15) {
                        newY = parent.top + 15f
                    }

                    if (parent.bottom - view.y - view.height < 15) {
                        newY = parent.bottom.toFloat() - view.height - 15f
                    }
                }

                // The snap plays over 400 ms, unlike the instant moves during the drag.
                with(view) {
                    animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(400)
                        .start()
                }

                Log.d("MovableFAB", "ACTION_UP")
                false
            }

            else -> super.onTouchEvent(motionEvent)
        }
    }
}
