/*
 * Applies each emitted team list to the home screen. It hands the list to the activity's adapter
 * and binds the teams RecyclerView. It then picks one team and shows its name, playground image
 * and formation. The chosen team goes into HomeActivity's shared static selectedTeam, and its id
 * is saved through homeViewModel.saveTeamId. The pick comes from HomeActivity.selectedTeamId when
 * that is set, and from homeViewModel.currentTeamId otherwise. Players are reloaded for the shown
 * team only while HomeActivity.isLineupEdited is false, so an edited lineup on screen is not
 * replaced.
 */
package com.ixdemex.formalineup.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.utils.parseFormation

class TeamsObserver(private val activity: HomeActivity): Observer<List<TeamEntity>> {
    override fun onChanged(team: List<TeamEntity>) {
        // rows_container is hidden on every emission, including an empty list, and nothing in this
        // observer makes it visible again.
        activity.findViewById<LinearLayout>(IdResources.rows_container).visibility = View.INVISIBLE
        with(team) {
            // A null or empty list leaves the adapter, labels and image as they were.
            if (!team.isNullOrEmpty()) {
                with(activity.adapter){
                    // toMutableList makes a new list, so the adapter does not hold the observed
                    // list instance itself.
                    this.teams = team.toMutableList()
                    activity.findViewById<RecyclerView>(IdResources.teamsRV).adapter = this
                    activity.findViewById<RecyclerView>(IdResources.teamsRV).layoutManager =
                        LinearLayoutManager(activity)
                    this.notifyDataSetChanged()
                    // A selectedTeamId of -1 means no team was chosen, so the selection follows
                    // viewModel.currentTeamId. Otherwise it goes by selectedTeamId.
                    if (HomeActivity.selectedTeamId == -1) {
                        // If teams[0] matches, the position is 0; otherwise the loop stops at the
                        // first match. For example, currentTeamId 7 with tids [3, 7, 9] gives
                        // position 1. If no tid matches, the position is left unchanged here and
                        // set to 0 by the fallback below.
                        if (activity.homeViewModel.currentTeamId == this.teams[0].tid)
                            this.selectedPosition = 0
                        else
                            for ((i, team2) in this.teams.iterator().withIndex()) {
                                if (team2.tid == activity.homeViewModel.currentTeamId) {
                                    this.selectedPosition = i
                                    break
                                }
                            }
                        // With no team whose id equals currentTeamId (it was deleted), the first
                        // team is taken.
                        HomeActivity.selectedTeam = this.teams.asSequence()
                                .filter { it.tid == activity.homeViewModel.currentTeamId }.firstOrNull()
                                ?: this.teams[0].also { this.selectedPosition = 0 }
                        // A null id is saved as -1, while shownTeamId falls back to 0.
                        activity.homeViewModel.saveTeamId(HomeActivity.selectedTeam.tid ?: -1)
                        activity.findViewById<TextView>(IdResources.teamNameTv).text =
                            HomeActivity.selectedTeam.teamName
                        // A null or empty playground shows the bundled garden_1 drawable.
                        // Otherwise Glide loads it, using garden_1 both as the placeholder and on
                        // error.
                        if (HomeActivity.selectedTeam.playground == null || HomeActivity.selectedTeam.playground.equals(""))
                            activity.findViewById<ImageView>(IdResources.playground_iv)
                                .setImageResource(R.drawable.garden_1)
                        else Glide.with(activity)
                            .load(HomeActivity.selectedTeam.playground)
                            .placeholder(R.drawable.garden_1)
                            .error(R.drawable.garden_1)
                            .into(activity.findViewById<ImageView>(IdResources.playground_iv))
                        activity.shownTeamId = HomeActivity.selectedTeam.tid ?: 0
                        // A missing formation defaults to 4-3-3 for the parsed indices, the label
                        // and the player query alike, so the three stay consistent.
                        activity.lineupIndices = parseFormation(HomeActivity.selectedTeam.formation ?: "4-3-3")
                        activity.findViewById<TextView>(IdResources.formationTV).text =
                            HomeActivity.selectedTeam.formation ?: "4-3-3"
                        if (!HomeActivity.isLineupEdited)activity.homeViewModel.loadPlayersForTeam(
                            activity.shownTeamId.toLong(),
                            HomeActivity.selectedTeam.formation ?: "4-3-3",false)
                    } else
                        for ((i, team2) in team.withIndex()) {
                            // This branch has no fallback: if no team has selectedTeamId, nothing
                            // on screen changes. The loop doesn't break, so with duplicate ids
                            // every match is applied in turn and the last one wins.
                            if (team2.tid == HomeActivity.selectedTeamId) {
                                // Only this branch updates selectedTeamPosition; the currentTeamId
                                // branch leaves it as it was.
                                HomeActivity.selectedTeamPosition = i
                                this.selectedPosition = i
                                HomeActivity.selectedTeam = team2
                                activity.homeViewModel.saveTeamId(HomeActivity.selectedTeam.tid ?: -1)
                                activity.findViewById<TextView>(IdResources.teamNameTv).text =
                                    HomeActivity.selectedTeam.teamName
                                activity.shownTeamId = HomeActivity.selectedTeam.tid ?: 0
                                if (HomeActivity.selectedTeam.playground == null || HomeActivity.selectedTeam.playground.equals(
                                        ""
                                    )
                                )
                                    activity.findViewById<ImageView>(IdResources.playground_iv)
                                        .setImageResource(R.drawable.garden_1)
                                else Glide.with(activity)
                                    .load(HomeActivity.selectedTeam.playground)
                                    .placeholder(R.drawable.garden_1)
                                    .error(R.drawable.garden_1)
                                    .into(activity.findViewById<ImageView>(IdResources.playground_iv))
                                activity.lineupIndices =
                                    parseFormation(HomeActivity.selectedTeam.formation ?: "4-3-3")
                                activity.findViewById<TextView>(IdResources.formationTV).text =
                                    HomeActivity.selectedTeam.formation ?: "4-3-3"
                                if (!HomeActivity.isLineupEdited)activity.homeViewModel.loadPlayersForTeam(
                                    activity.shownTeamId.toLong(), HomeActivity.selectedTeam.formation ?: "4-3-3",false
                                )

                                selectedPosition = i
                            }
                        }
                }
            }
        }
    }

}
