/*
 * Shows Ticket rows in a RecyclerView through ListAdapter, with a DiffUtil callback that matches
 * items by ticketId and compares only their last answer and unread count. Each inflated row gets a
 * TicketViewHolder whose init wires the click and theme colour once, while bind refills the title,
 * last message, time, sender label, unread badge and avatar on every bind. Clicks report only the
 * adapter position to onItemClickListener, and callers resolve it with getItemAt.
 */
package com.ixdemex.winjibug.ui.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.ixdemex.winjibug.data.models.ChatMessage
import com.ixdemex.winjibug.data.models.Ticket
import com.ixdemex.winjibug.utils.secondsToMillis
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class TicketListAdapter : ListAdapter<Ticket, TicketListAdapter.TicketViewHolder>(
    ITEM_CALLBACK
) {

    companion object {
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<Ticket>() {
            override fun areContentsTheSame(oldItem: Ticket, newItem: Ticket): Boolean {
                // Only these two fields count as content, so a ticket whose title alone changes is
                // not rebound.
                return oldItem.lastAnswer == newItem.lastAnswer &&
                    oldItem.clientUnreadCount == newItem.clientUnreadCount
            }

            override fun areItemsTheSame(oldItem: Ticket, newItem: Ticket): Boolean {
                return oldItem.ticketId == newItem.ticketId
            }
        }
    }

    /**
     * Receives a position, not a Ticket, so the receiver is expected to call getItemAt with it.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    fun getItemAt(position: Int): Ticket {
        return getItem(position)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(LayoutRes.ticket_list_item, parent, false)
        return TicketViewHolder(itemView)
    }

    internal inner class TicketViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION while a row is being removed,
                // and that value is passed on unchanged.
                onItemClickListener?.invoke(adapterPosition)
            }
            // The theme and primary colour are read once per holder, not on each bind, so a theme
            // change reaches only newly created holders.
            if (Survaly.getInstance().colorTheme == SurvalyColorTheme.SurvalyColorThemeLight) {
                itemView.findViewById<TextView>(ViewIds.lastReplyDate)
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            Survaly.getInstance().primaryColor
                        )
                    )
            }
        }

        fun bind(ticket: Ticket) {
            itemView.findViewById<TextView>(ViewIds.bugTitleTextView).text = ticket.title
            itemView.findViewById<TextView>(ViewIds.lastMessageTextView).text =
                if (ticket.lastAnswer.type == ChatMessage.Companion.MessageType.TEXT.value) {
                    ticket.lastAnswer.body
                } else {
                    "\ud83d\udcf7 photo"
                }
            // updatedAt is treated as seconds and converted before building the Date. Only the
            // 12-hour time is shown, e.g. "03:07 PM" in an English locale, with no date part.
            itemView.findViewById<TextView>(ViewIds.lastReplyDate).text =
                SimpleDateFormat(
                    "hh:mm a",
                    Locale.getDefault()
                ).format(Date(secondsToMillis(ticket.updatedAt)))
            itemView.findViewById<TextView>(ViewIds.senderLabelTextView).visibility =
                if (ticket.lastAnswer.isAdmin) View.GONE else View.VISIBLE

            val count = ticket.clientUnreadCount
            itemView.findViewById<AppCompatTextView>(ViewIds.unreadCountTextView).visibility =
                if (count == 0) {
                    // INVISIBLE rather than GONE keeps the badge's space, so row layout does not
                    // shift when unread messages arrive.
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

            itemView.findViewById<AppCompatTextView>(ViewIds.unreadCountTextView).text =
                if (count > 99) "99+" else count.toString()
            // A null lastUser or image gives Glide a null model, for which it shows the
            // placeholder because no error or fallback drawable is set.
            Glide.with(itemView)
                .load(ticket.lastUser?.image)
                .apply(RequestOptions.circleCropTransform())
                .apply(
                    RequestOptions()
                        .placeholder(DrawableIds.bs_ic_person)
                )
                .into(itemView.findViewById<AppCompatImageView>(ViewIds.adminImageView))
        }
    }
}
