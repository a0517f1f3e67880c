/*
 * Lists teams with a logo and a name and lets one of them be chosen. setTeams refills the
 * adapter's list in place, and each view holder is given that same list, so the rows read the
 * current teams. A tap reports the tapped and the previous positions, stores the tapped one in
 * selectedPosition and paints that row light gray. A row bound while not selected is painted
 * white, and its team's selected flag is cleared.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.TeamsData

class TeamAdapter : RecyclerView.Adapter<TeamAdapter.TeamViewHolder> () {
    val teams : MutableList<TeamsData> = mutableListOf()
    /**
     * This has to be assigned before the first onCreateViewHolder call, because reading an unset
     * lateinit property throws.
     */
    lateinit var onTeamSelectedListener: (Int,Int) -> Unit


    var selectedPosition = -1

    /**
     * Clearing and refilling the same list object, instead of replacing it, keeps the reference
     * held by existing view holders valid.
     */
    fun setTeams(_teams: List<TeamsData>){
        teams.clear()
        teams.addAll(_teams)
        notifyDataSetChanged()
    }



    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bind(teams[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.team_rv_item, parent, false)
        return TeamViewHolder(itemView,onTeamSelectedListener,teams)
    }

    override fun getItemCount() = teams.size

    inner class TeamViewHolder(
        itemView: View,
        val onTeamSelectedListener: ((Int, Int) -> Unit)?,
        private val teams: List<TeamsData>
    ) : RecyclerView.ViewHolder(itemView) {



        fun bind(itemData: TeamsData) {

            // Only an empty string skips Glide. For a non-empty logo, the team placeholder shows
            // while loading and again if the load fails.
            if(itemData.logo != ""){
                Glide
                    .with(itemView.context)
                    .load(itemData.logo)
                    .placeholder(R.drawable.placeholder_team)
                    .error(R.drawable.placeholder_team)
                    .into(itemView.findViewById<ImageView>(AppResourceIds.IdResources.teamImgView))
            }
            else{
                itemView.findViewById<ImageView>(AppResourceIds.IdResources.teamImgView).setImageResource(R.drawable.placeholder_team)
            }

            itemView.findViewById<TextView>(AppResourceIds.IdResources.teamNameTV).text = itemData.name

            updateSelection()

            itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.teamViewContainer).setOnClickListener {
                // The listener receives the new position and then the previous selectedPosition;
                // on the first tap the second value is -1.
                onTeamSelectedListener?.invoke(adapterPosition,selectedPosition)
                selectedPosition = adapterPosition

                updateSelection()
            }

        }
        fun updateSelection(){
            if(adapterPosition == selectedPosition){
                itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.teamViewContainer).setBackgroundColor(itemView.context.resources.getColor(R.color.light_gray))

            }
            else{
                itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.teamViewContainer).setBackgroundColor(itemView.context.resources.getColor(R.color.white))

                teams[adapterPosition].selected = false



            }
        }
    }
}
