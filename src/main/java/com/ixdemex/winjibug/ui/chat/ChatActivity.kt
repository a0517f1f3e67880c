package com.ixdemex.winjibug.ui.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.R
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.ui.BaseActivity
import com.ixdemex.winjibug.utils.pickImage

internal class ChatActivity : BaseActivity() {

    companion object {
        private val TAG = ChatActivity::class.java.simpleName
    }

    /**
     * Lazy, so the view model is first built in onCreate, when the intent with the conversation
     * extra is available.
     */
    private val viewModel: ChatViewModel by lazy {
        createViewModel()
    }

    private fun createViewModel(): ChatViewModel {
        // ViewModelProviders keeps one instance across configuration changes. The factory runs
        // only when none exists, so the conversation extra is read once.
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val conversation =
                    intent.getParcelableExtra<Conversation>("conversation-extra")
                return ChatViewModel(conversation) as T
            }

        })[ChatViewModel::class.java]
    }

    private lateinit var layoutManager: LinearLayoutManager
    private val chatAdapter by lazy {
        ChatMessageAdapter()
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        else findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private var currentAnimator: Animator? = null
    private var transitionDuration: Int = 0


    private fun animateImageExpand(thumbnail: View, message: ChatMessage) {
        // If there's an animation in progress, cancel it immediately and
        // proceed with this one.
        currentAnimator?.cancel()

        // Load the high-resolution "zoomed-in" image.
        val expandedImageView = findViewById<PhotoView>(R.id.expandedImageView)
        // Falls back to the message body when the message has no separate image.
        Glide.with(this).load(message.image ?: message.body).into(expandedImageView)

        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math. Yay, math.
        val startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbnail.getGlobalVisibleRect(startBounds)
        findViewById<View>(R.id.main_container).getGlobalVisibleRect(finalBounds, globalOffset)
        // Subtracting the container's offset makes both rects relative to the container, matching
        // how View.X and View.Y are measured. For example, a container at (0,80) and a thumbnail
        // at (40,200) give a start of (40,120).
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startBoundsF = RectF(startBounds)
        val finalBoundsF = RectF(finalBounds)
        val startScale: Float
        // Compares width/height ratios, so the thumbnail is widened or heightened to match the
        // container's shape. For example, a 1080x1920 container (0.5625) and a 200x200 thumbnail
        // (1.0) take the vertical branch. That gives startScale = 200/1080 ≈ 0.185 and startHeight
        // ≈ 355.6, so top and bottom each move out by 77.
        if ((finalBoundsF.width() / finalBoundsF.height() > startBoundsF.width() / startBoundsF.height())) {
            // Extend start bounds horizontally
            startScale = startBoundsF.height() / finalBoundsF.height()
            val startWidth: Float = startScale * finalBoundsF.width()
            val deltaWidth: Float = (startWidth - startBoundsF.width()) / 2
            startBoundsF.left -= deltaWidth.toInt()
            startBoundsF.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBoundsF.width() / finalBoundsF.width()
            val startHeight: Float = startScale * finalBoundsF.height()
            val deltaHeight: Float = (startHeight - startBoundsF.height()) / 2
            startBoundsF.top -= deltaHeight.toInt()
            startBoundsF.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbnail.alpha = 0f
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        // The top-left pivot keeps the view's left/top edge on the animated X/Y while it scales. A
        // centre pivot would shift it.
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val animatorSet = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.X,
                    startBoundsF.left, finalBoundsF.left
                )
            ).apply {
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView, View.Y,
                        startBoundsF.top, finalBoundsF.top
                    )
                )
                with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
            }
            duration = transitionDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                }
            })
            start()
        }
        // Stored so a new expand or the shrink click can cancel this run. Both listeners clear it
        // once the set finishes or is cancelled.
        currentAnimator = animatorSet

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        // Set again on every expand, so the click always shrinks back to the thumbnail and start
        // bounds of the latest expand.
        expandedImageView.setOnClickListener {
            currentAnimator?.cancel()

            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            val shrinkAnimatorSet = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBoundsF.left)).apply {
                    with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))
                }
                duration = transitionDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The thumbnail is restored on both end and cancel, so an interrupted
                        // shrink never leaves it invisible.
                        thumbnail.alpha = 1f
                        expandedImageView.visibility = View.GONE
                        currentAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        thumbnail.alpha = 1f
                        expandedImageView.visibility = View.GONE
                        currentAnimator = null
                    }
                })
                start()
            }
            currentAnimator = shrinkAnimatorSet
        }
    }

    override fun setupToolbarBackground() {
        super.setupToolbarBackground()
        // This runs after setContentView because it looks up views from the layout.
        findViewById<AppCompatImageButton>(R.id.sendButton).apply {
            ImageViewCompat.setImageTintList(this, primaryColorStateList)
        }
        if (Survaly.instance.colorTheme == SurvalyColorTheme.SurvalyColorThemeDark) {
            findViewById<View>(android.R.id.content)
                ?.setBackgroundResource(R.color.bs_dark_background)
        }
        val attachmentBackground =
            findViewById<AppCompatImageButton>(R.id.addAttachmentButton).background
        // Only a GradientDrawable background can be recoloured in place. Any other drawable keeps
        // its colour.
        if (attachmentBackground is GradientDrawable)
            attachmentBackground.setColor(Survaly.instance.primaryColorValue)

        val containerBackground =
            findViewById<LinearLayout>(R.id.chat_container).background
        if (containerBackground is GradientDrawable) {
            containerBackground.run {
                // The stroke width is 2 pixels, in the primary colour. The dark theme fills the
                // container with a fixed dark grey; other themes leave it transparent.
                setStroke(2, Survaly.instance.primaryColorValue)
                if (Survaly.instance.colorTheme == SurvalyColorTheme.SurvalyColorThemeDark) {
                    setColor(Color.rgb(27, 27, 27))
                } else setColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10 is the request code passed to pickImage. A cancelled pick or a result without a URI
        // sends nothing.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data?.data
                Log.i(TAG, uri.toString())
                uri?.let {
                    viewModel.sendMessage(it.toString(), ChatMessage.Companion.MessageType.IMAGE_ATTACHMENT)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated views pick it up.
        applyColorTheme()
        setContentView(R.layout.activity_chat)
        transitionDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

        setupToolbarBackground()

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This first access creates the view model and ties it to this activity's lifecycle.
        lifecycle.addObserver(viewModel)

        layoutManager = LinearLayoutManager(this).apply {
            // Stacking from the end keeps the newest messages at the bottom when the list is
            // shorter than the screen.
            stackFromEnd = true
        }


        findViewById<RecyclerView>(R.id.chatRecyclerView).run {
            layoutManager = this@ChatActivity.layoutManager
            adapter = chatAdapter
            chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Scrolls to newly inserted messages so incoming ones come into view.
                    smoothScrollToPosition(positionStart + itemCount)
                }
            })
        }

        viewModel.connectionStatus.observe(this, Observer {
            setProgressVisible(it)
        })

        viewModel.messages.observe(this, Observer {
            chatAdapter.submitList(it)
        })

        viewModel.conversationInfo.observe(this, Observer { conversation ->
            findViewById<AppCompatTextView>(R.id.adminNameTextView)
                .text = conversation.lastUser?.name
            findViewById<AppCompatTextView>(R.id.conversationTitleTextView)
                .text = conversation.title

            Glide.with(this@ChatActivity)
                .load(conversation.lastUser?.image)
                .apply(RequestOptions().placeholder(R.drawable.bs_ic_person))
                .apply(RequestOptions().circleCrop())
                .into(findViewById<AppCompatImageView>(R.id.adminImageView))
        })

        findViewById<AppCompatImageButton>(R.id.sendButton).setOnClickListener {
            val message = findViewById<AppCompatEditText>(R.id.chatMessageEditText)
            val messageText = message.text?.trim().toString()
            // Whitespace-only input is not sent. The field is cleared only after a message is
            // sent.
            if (!messageText.isEmpty()) {
                viewModel.sendMessage(messageText)
                message.text?.clear()
            }
        }

        findViewById<AppCompatImageButton>(R.id.addAttachmentButton).setOnClickListener {
            // 10 is the result request code and 31 the permission request code. Both are matched
            // in the callbacks below.
            this.pickImage(10, 31)
        }

        chatAdapter.errorClickListener = { message ->
            viewModel.resendMessage(message)
        }

        chatAdapter.itemClickListener = { view, message ->
            animateImageExpand(view, message)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker is retried only when the first permission was granted. A denial or an empty
        // result does nothing.
        if (requestCode == 31) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.pickImage(10, 31)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Survaly.instance.run {

        }
    }
}
