/*
 * Shows the teams as rows and keeps one row highlighted by its position. The host fills teams and
 * assigns both click lambdas before the first row is created, because each holder captures them
 * when it is built. Tapping a row reports the tapped position and the previous selection, stores
 * the new position in selectedPosition and repaints that row. The edit icon passes the row's view
 * to the edit lambda.
 */
package com.ixdemex.formalineup.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.TeamEntity

class TeamListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position n shows teams[n], and getItemCount reads this list's size.
     */
    var teams = mutableListOf<TeamEntity>()
    /**
     * A value of -1 means no row has been tapped yet. The value is shared by every holder, so each
     * row's updateBackground compares against the same selection.
     */
    var selectedPosition = -1
    /**
     * This must be assigned before onCreateViewHolder runs, or reading the lateinit property
     * throws.
     */
    lateinit var teamItemClick: (position: Int, selectedPosition: Int) -> Unit
    lateinit var editTeamClick: (view: View) -> Unit

    override fun getItemCount(): Int {
        return teams.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TeamViewHolder) holder.bind(teams[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.teams_drawer_rv_item, parent, false), teamItemClick, editTeamClick)
    }

    inner class TeamViewHolder(val item: View, val teamOnClick: (position: Int, selectedPosition: Int) -> Unit, val editTeamOnClick: (View) -> Unit) : RecyclerView.ViewHolder(item) {

        fun bind(team: TeamEntity, position: Int) {
            itemView.findViewById<TextView>(AppResourceIds.IdResources.teamNameTV).text = team.teamName

            updateBackground()
            itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.teamViewContainer).setOnClickListener {
                // This runs before the assignment below, so the listener gets the old selection.
                // For example, tapping row 3 after row 1 reports (3, 1).
                teamOnClick(adapterPosition, selectedPosition)
                selectedPosition = adapterPosition
                updateBackground()
            }
            itemView.findViewById<ImageView>(AppResourceIds.IdResources.editBtn).setOnClickListener {
                editTeamOnClick(itemView)
            }
        }

        fun updateBackground() {
            val teamViewContainer = itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.teamViewContainer)
            val context = itemView.context
            // The comparison uses the holder's current adapter position, not the position argument
            // passed to bind.
            if (adapterPosition == selectedPosition) {
                teamViewContainer.setBackgroundColor(context.resources.getColor(R.color.light_gray))
            } else {
                teamViewContainer.setBackgroundColor(context.resources.getColor(R.color.white))
            }

        }
    }
}
