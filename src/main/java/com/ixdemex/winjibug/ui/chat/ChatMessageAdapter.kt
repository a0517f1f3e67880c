/*
 * Renders a paged chat history in a RecyclerView using four row layouts: text and image, each in a
 * sent and a received form. getItemViewType picks the form from the message's isAdmin flag and
 * type value. onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * message to that holder's bind. The inner holders read the adapter's items and its two listener
 * properties at click time, and the diff callback decides when a paged row must be rebound.
 */
package com.ixdemex.winjibug.ui.chat

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.data.models.ChatMessage

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The diff callback lets the adapter compare each new paged list with the old one and rebind only
 * rows whose message changed.
 */
internal class ChatMessageAdapter : PagedListAdapter<ChatMessage, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Only the two image holders register item clicks and pass the tapped view with its message;
     * text rows ignore taps, and a null listener makes image taps do nothing.
     */
    var itemClickListener: ((View, ChatMessage) -> Unit)? = null
    /**
     * Invoked when the error icon on a sent row is tapped; the icon hides itself before the call.
     */
    var errorClickListener: ((ChatMessage) -> Unit)? = null

    /**
     * Both getItemViewType and onCreateViewHolder use these ordinals as the integer view type, so
     * they stay in step as long as both sides go through these constants.
     */
    private enum class ViewTypes {
        SentMessage, ReceivedMessage, SentImageAttachment, ReceivedImageAttachment
    }

    /**
     * Each view type has one layout and one holder class; any other integer throws, which can only
     * happen if getItemViewType returns a value outside this enum.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.ReceivedMessage.ordinal -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.chat_received_message_item, parent, false)
                ReceivedMessageViewHolder(v)
            }
            ViewTypes.ReceivedImageAttachment.ordinal -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.chat_received_image_attachment_item, parent, false)
                ReceivedImageViewHolder(v)
            }
            ViewTypes.SentMessage.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(LayoutRes.chat_sent_message_item, parent, false)
                SentMessageViewHolder(v)
            }
            ViewTypes.SentImageAttachment.ordinal -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.chat_sent_image_attachment_item, parent, false)
                SentImageViewHolder(v)
            }
            else -> throw IllegalStateException("invalid chat adapter view type")
        }
    }

    /**
     * Requires a loaded item at position, because the !! throws on a null placeholder. isAdmin
     * true selects a received layout and false a sent one; for example, isAdmin false with the
     * IMAGE_ATTACHMENT type gives SentImageAttachment. Any type value other than TEXT or
     * IMAGE_ATTACHMENT throws.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)!!
        return if (message.isAdmin) {
            if (message.type == ChatMessage.Companion.MessageType.TEXT.value) {
                ViewTypes.ReceivedMessage.ordinal
            } else if (message.type == ChatMessage.Companion.MessageType.IMAGE_ATTACHMENT.value) {
                ViewTypes.ReceivedImageAttachment.ordinal
            } else {
                throw UnsupportedOperationException("view type not found")
            }

        } else {
            if (message.type == ChatMessage.Companion.MessageType.TEXT.value) {

                ViewTypes.SentMessage.ordinal

            } else if (message.type == ChatMessage.Companion.MessageType.IMAGE_ATTACHMENT.value) {

                ViewTypes.SentImageAttachment.ordinal

            } else {
                throw UnsupportedOperationException("view type not found")
            }
        }
    }

    /**
     * A null item leaves the holder as it was; otherwise the holder's runtime class picks which
     * bind runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = getItem(position)
        if (message != null) {
            when (holder) {
                is ReceivedMessageViewHolder -> {
                    holder.bind(message)
                }
                is SentMessageViewHolder -> {
                    holder.bind(message)
                }
                is SentImageViewHolder -> {
                    holder.bind(message)
                }
                is ReceivedImageViewHolder -> {
                    holder.bind(message)
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it cannot reach the adapter's items or listeners and registers
     * no clicks.
     */
    class ReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(ViewIds.messageTextView)
        private val messageTime: TextView = itemView.findViewById(ViewIds.messageTimeTextView)
        private val senderImage: AppCompatImageView = itemView.findViewById(ViewIds.senderImageView)

        fun bind(message: ChatMessage) {
            messageText.text = message.body
            messageTime.text = message.formattedTime
            // The sender avatar is cropped to a circle, and the person drawable is shown while the
            // image loads.
            Glide.with(itemView)
                    .load(message.profileImage)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions().placeholder(DrawableIds.bs_ic_person))
                    .into(senderImage)
        }
    }

    inner class ReceivedImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val attachmentImage: AppCompatImageView = itemView.findViewById(ViewIds.attachmentImageView)
        private val messageTime: TextView = itemView.findViewById(ViewIds.messageTimeTextView)
        private val senderImage: AppCompatImageView = itemView.findViewById(ViewIds.senderImageView)

        fun bind(message: ChatMessage) {

            messageTime.text = message.formattedTime
            Glide.with(itemView)
                    .load(message.profileImage)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions().placeholder(DrawableIds.bs_ic_person))
                    .into(senderImage)

            // Loads image, or body when image is null, at an override size of 400 px with corners
            // rounded by radius 36 and margin 0.
            Glide.with(attachmentImage)
                    .load(message.image ?: message.body)
                    .apply(RequestOptions.overrideOf(400))
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(36, 0)))
                    .into(attachmentImage)
        }

        /**
         * The item is looked up at click time by the holder's current position, so after a list
         * change the click reports the message now shown at that position; a click while the
         * holder has no position (its row being removed) is ignored.
         */
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(adapterPosition)
                if (message != null) {
                    itemClickListener?.invoke(it, message)
                }
            }
        }
    }

    /**
     * Inner so its error click can read getItem and errorClickListener from the adapter.
     */
    inner class SentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(ViewIds.messageTextView)
        private val messageTime: TextView = itemView.findViewById(ViewIds.messageTimeTextView)
        private val errorImage: AppCompatImageView = itemView.findViewById(ViewIds.errorImageView)

        init {
            // The bubble is tinted once, when the holder is created, with the primary color from
            // Survaly.instance. The tint applies only if the text view's background is a
            // GradientDrawable; any other background keeps its own color.
            val primaryColor = Survaly.instance.primaryColorValue
            val gradientDrawable = messageText.background
            if (gradientDrawable is GradientDrawable) {
                gradientDrawable.setColor(primaryColor)
            }

            errorImage.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(adapterPosition)

                if (message != null) {
                    // Hiding the icon first gives the tap instant feedback. It stays hidden until
                    // this row is bound again, for example when the message's statusCode changes.
                    errorImage.visibility = View.GONE
                    errorClickListener?.invoke(message)
                }
            }
        }

        fun bind(message: ChatMessage) {
            messageText.text = message.body

            // Status 0 shows the time, status 2 shows the error icon
            when (message.statusCode) {
                0 -> {
                    messageTime.text = message.formattedTime
                    errorImage.visibility = View.GONE
                }
                2 -> {
                    errorImage.visibility = View.VISIBLE
                    messageTime.text = null
                }
                else -> {
                    // Any other status, such as 1, shows neither the time nor the icon; both are
                    // reset because a recycled holder keeps the state of its previous message.
                    messageTime.text = null
                    errorImage.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Combines the sent text row's status handling with the same attachment loading used for
     * received images.
     */
    inner class SentImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val attachmentImage: AppCompatImageView = itemView.findViewById(ViewIds.attachmentImageView)
        private val messageTime: TextView = itemView.findViewById(ViewIds.messageTimeTextView)
        private val errorImage: AppCompatImageView = itemView.findViewById(ViewIds.errorImageView)

        fun bind(message: ChatMessage) {

            // Status 0 shows the time, status 2 shows the error icon
            when (message.statusCode) {
                0 -> {
                    messageTime.text = message.formattedTime
                    errorImage.visibility = View.GONE
                }
                2 -> {
                    errorImage.visibility = View.VISIBLE
                    messageTime.text = null
                }
                else -> {
                    messageTime.text = null
                    errorImage.visibility = View.GONE
                }
            }
            // Same request as the received image row: image, falling back to body, at 400 px with
            // 36-radius corners.
            Glide.with(attachmentImage)
                    .load(message.image ?: message.body)
                    .apply(RequestOptions.overrideOf(400))
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(36, 0)))
                    .into(attachmentImage)
        }

        init {

            // Same rule as the sent text row: skip if the holder has no position, hide the icon,
            // then report the message now at that position.
            errorImage.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(adapterPosition)

                if (message != null) {
                    errorImage.visibility = View.GONE
                    errorClickListener?.invoke(message)
                }
            }

            // Looks up the item when the tap happens, so after a list change it reports the
            // message now at that position; taps during removal are ignored.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(adapterPosition)
                if (message != null) {
                    itemClickListener?.invoke(it, message)
                }
            }
        }
    }

    companion object {

        /**
         * One shared instance serves every adapter, since it holds no state.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ChatMessage>() {
            // Two entries count as the same row when their rowId matches, so a message keeps its
            // row across page reloads.
            override fun areItemsTheSame(oldChatMessage: ChatMessage, newChatMessage: ChatMessage): Boolean {
                return oldChatMessage.rowId == newChatMessage.rowId
            }

            // A row is rebound only when type, statusCode or id differs; changes only to other
            // fields, such as body or formattedTime, are not detected here. For example,
            // statusCode moving from 2 to 0 rebinds the row, so the error icon gives way to the
            // time.
            override fun areContentsTheSame(oldChatMessage: ChatMessage, newChatMessage: ChatMessage): Boolean {
                return oldChatMessage.type == newChatMessage.type &&
                        oldChatMessage.statusCode == newChatMessage.statusCode &&
                        oldChatMessage.id == newChatMessage.id
            }
        }
    }

}
