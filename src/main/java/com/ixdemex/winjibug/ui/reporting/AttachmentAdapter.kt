/*
 * Keeps an ordered list of image Uris and shows each one as a rounded thumbnail in a RecyclerView,
 * with a delete button and an edit badge. Callers change the list through the add, set and remove
 * methods, which notify the adapter so the rows rebind. Each bound row passes its position to the
 * two click callbacks, and the owner must assign both callbacks before any row is tapped because
 * they are lateinit.
 */
package com.ixdemex.winjibug.ui.reporting

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdemex.winjibug.R
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.utils.withAlpha
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.LinkedList

internal class AttachmentAdapter :
    RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    private val tag: String = AttachmentAdapter::class.java.simpleName

    /**
     * The order in this list is the display order, and the position given to the callbacks indexes
     * into it.
     */
    private var attachmentsList: LinkedList<Uri> = LinkedList()

    /**
     * Reading either callback before it is assigned throws UninitializedPropertyAccessException,
     * so set both right after creating the adapter.
     */
    lateinit var onRemoveButtonClick: (position: Int) -> Unit
    lateinit var onAttachmentImageClick: (position: Int) -> Unit

    fun addAttachment(uri: Uri) {
        attachmentsList.add(uri)
        notifyDataSetChanged()
    }

    fun addAttachments(uris: LinkedList<Uri>) {
        attachmentsList.addAll(uris)
        notifyDataSetChanged()
    }

    fun removeAttachment(position: Int) {
        attachmentsList.removeAt(position)
        notifyItemRemoved(position)
        // A full rebind is needed because each row captured its position when it was bound. For
        // example, after removing index 1 of 3, the old last row would keep reporting position 2
        // until it is rebound.
        notifyDataSetChanged()
    }

    fun setAttachment(uri: Uri, position: Int) {
        attachmentsList[position] = uri
        notifyItemChanged(position)
    }

    /**
     * Returns the adapter's own list, not a copy, so later changes show through.
     */
    fun getAttachments(): List<Uri> = attachmentsList

    /**
     * Changing this list directly skips the notify calls, so the caller must notify the adapter
     * itself.
     */
    fun getAttachmentList(): LinkedList<Uri> = attachmentsList

    fun getAttachment(position: Int): Uri = attachmentsList[position]

    override fun getItemCount(): Int = attachmentsList.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(attachmentsList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val attachmentItemView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.attachment_image_item,
                parent,
                false
            )
        return AttachmentViewHolder(attachmentItemView)
    }

    inner class AttachmentViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        fun bind(uri: Uri, position: Int) {
            Log.d(tag, "image uri: $uri")
            Glide.with(itemView)
                .load(uri)
                .apply(RequestOptions().override(156))
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(8, 0)))
                .placeholder(R.drawable.bs_screenshot)
                .into(itemView.findViewById<AppCompatImageView>(R.id.attachmentImageView))
            // Tints the badge background with the primary color at 70% of its alpha, but only when
            // the background is a GradientDrawable. Other drawables are left as they are.
            itemView.findViewById<AppCompatImageView>(R.id.editIcon).background.let {
                if (it is GradientDrawable) {
                    it.setColor(Survaly.getInstance().primaryColorValue.withAlpha())
                }
            }
            itemView.findViewById<ImageButton>(R.id.deleteIcon)
                .setOnClickListener {
                    onRemoveButtonClick(position)
                }
            itemView.findViewById<AppCompatImageView>(R.id.attachmentImageView)
                .setOnClickListener {
                    onAttachmentImageClick(position)
                }
        }
    }
}
