/*
 * Shows pending tickets in a RecyclerView list, each row with a title, a description and either a
 * progress bar or an error button depending on the ticket's status. ListAdapter diffs each
 * submitted list with DIFF_CALLBACK and calls onBindViewHolder, which hands the item to the
 * holder's bind. Tapping the error button passes that row's ticket to clickListener, which the
 * owner sets, and switches the row to its progress bar.
 */
package com.ixdemex.winjibug.ui.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdemex.winjibug.DrawableIds
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.data.models.PendingTicket

/**
 * Rows are matched by id, and a row is redrawn only when its status changes.
 */
class PendingTicketsAdapter : ListAdapter<PendingTicket, PendingTicketsAdapter.PendingTicketViewHolder>(DIFF_CALLBACK) {
    /**
     * Read when a click happens, not when a row is bound, so it may be set or replaced after rows
     * exist; while it is null, a tap still swaps the row to the progress bar but reports nothing.
     */
    var clickListener: ((PendingTicket) -> Unit)? = null

    override fun onBindViewHolder(holder: PendingTicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingTicketViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the item layout's layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes.pending_ticket_list_item,
                parent,
                false
        )
        return PendingTicketViewHolder(view)
    }

    inner class PendingTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is attached once, so the ticket is looked up from adapterPosition when
            // the click happens, not when the row is bound; a click while the row has no position
            // (being removed or rebound) is ignored.
            itemView.findViewById<AppCompatImageButton>(ViewIds.errorImageButton).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val listener = this@PendingTicketsAdapter.clickListener
                if (listener != null) {
                    listener(getItem(adapterPosition))
                }
                // The row changes to the progress state at once, without waiting for a new list; a
                // later bind with status 2 turns the error button back on.
                itemView.findViewById<ImageButton>(ViewIds.errorImageButton).visibility = View.INVISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            }
            // The theme is read once per holder, when the holder is created; in other themes the
            // date keeps the color set by the layout.
            if (Survaly.instance.colorTheme == SurvalyColorTheme.SurvalyColorThemeLight) {
                itemView.findViewById<TextView>(ViewIds.lastReplyDate).setTextColor(ContextCompat.getColor(itemView.context, Survaly.instance.primaryColor))
            }
        }


        fun bind(ticket: PendingTicket) {
            this.itemView.findViewById<TextView>(ViewIds.bugTitleTextView).text = ticket.ticketInfo.title
            this.itemView.findViewById<TextView>(ViewIds.lastMessageTextView).text = ticket.ticketInfo.description
            // Cleared on every bind so a recycled row does not keep text from an earlier ticket.
            this.itemView.findViewById<TextView>(ViewIds.lastReplyDate).text = ""
            // Status 2 shows the error button instead of the progress bar
            if (ticket.status == 2) {
                itemView.findViewById<ImageButton>(ViewIds.errorImageButton).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageButton>(ViewIds.errorImageButton).visibility = View.INVISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            }
            Glide.with(this.itemView).load("")
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions().placeholder(DrawableIds.bs_ic_person))
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.adminImageView))
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PendingTicket>() {
            override fun areItemsTheSame(oldItem: PendingTicket, newItem: PendingTicket): Boolean {
                // Only the id decides whether two entries are the same row, so a ticket whose id
                // changes is treated as a removal plus an insertion.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PendingTicket, newItem: PendingTicket): Boolean {
                // Title and message are not compared, so a change to them alone does not redraw a
                // row with the same id.
                return oldItem.status == newItem.status
            }
        }
    }
}
