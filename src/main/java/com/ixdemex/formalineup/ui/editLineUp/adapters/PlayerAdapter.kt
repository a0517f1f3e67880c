/*
 * Shows TeamsData items as player rows in a RecyclerView, with an optional edit mode. setPlayers
 * loads the list and sets the mode. Holder creation and binding both show the selection circle and
 * delete icon only in edit mode. Row taps go to the click callbacks, which receive the row View
 * rather than a position.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlinx.android.synthetic.main.choose_player_rv_item.view.*

class PlayerAdapter() : RecyclerView.Adapter<PlayerViewHolder>() {

    // Read when holders are created and bound, which decides whether the selection circle and
    // delete icon show.
    var editMode = false
    // Both callbacks are optional; while one is unset, the matching tap does nothing.
    private var onDeleteClick: ((View) -> Unit)? = null
    private var onItemClick: ((View) -> Unit)? = null
    var players = ArrayList<TeamsData>()

    fun setOnDeleteClick(listener: ((View) -> Unit)?) {
        onDeleteClick = listener
    }

    fun setOnItemClick(listener: ((View) -> Unit)?) {
        onItemClick = listener
    }

    // Outside edit mode the adapter takes the caller's list object itself; in edit mode the items
    // are appended, so 3 current players plus a list of 2 gives 5 rows.
    fun setPlayers(list: ArrayList<TeamsData>, isEditMode: Boolean) {
        editMode = isEditMode
        if (!isEditMode)
            players = list
        else
            players.addAll(list)
        notifyDataSetChanged()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(players[position])
        holder.itemView.player_selected_circle.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.itemView.deleteIV.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {

        val item =
            LayoutInflater.from(parent.context).inflate(R.layout.choose_player_rv_item, parent, false)
        // Visibility is set at creation and again on each bind, so a recycled row follows the
        // current mode.
        if (editMode) {
            item.player_selected_circle.visibility = View.VISIBLE
            item.deleteIV.visibility = View.VISIBLE
        } else {
            item.player_selected_circle.visibility = View.GONE
            item.deleteIV.visibility = View.GONE
        }
        // Tapping the delete icon passes the whole row view to onDeleteClick, in either mode.
        item.deleteIV.setOnClickListener {

            onDeleteClick?.invoke(item)
        }
        // In edit mode a tap anywhere on the row acts like the delete icon; the mode is read when
        // the tap happens, not when the row is created.
        item.lineup_container.setOnClickListener {
            if (!this@PlayerAdapter.editMode)
                onItemClick?.invoke(item)
            else
                onDeleteClick?.invoke(item)
        }
        item.deleteIV.setOnClickListener {
            onDeleteClick?.invoke(item)
        }

        return PlayerViewHolder(item)
    }


    override fun getItemCount(): Int {

        return players.size
    }

}
