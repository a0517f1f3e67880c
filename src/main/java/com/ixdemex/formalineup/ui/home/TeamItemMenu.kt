/*
 * Acts as a function from a team row view to a popup menu with edit and delete actions. The row's
 * team is found at click time by asking the teams RecyclerView for the view's adapter position and
 * indexing activity.adapter.teams. Delete, after confirmation, removes the team through
 * homeViewModel and from the adapter list. If the deleted team was the selected one and teams
 * remain, the first team becomes selected; if no teams remain, the home screen goes back to its
 * no-team state. Selection lives in the HomeActivity companion fields selectedTeam and
 * selectedTeamId and in the activity's shownTeamId and lineupIndices.
 */
package com.ixdemex.formalineup.ui.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.utils.parseFormation
import com.ixdemex.formalineup.utils.showConfirmDialog
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import android.widget.Button
import android.widget.FrameLayout

/**
 * Inflates a popup menu for each team item.
 */
class TeamItemMenu(
        private val activity: HomeActivity
) : (View) -> Unit {

    /**
     * A new popup is built on every call, anchored to the row that was pressed.
     */
    override fun invoke(itemView: View) {
        //create a popup menu
        val popup = PopupMenu(activity, itemView)
        //inflate menu from xml
        popup.menuInflater.inflate(R.menu.sidebar_team_edit, popup.menu)
        //setup menu item click listener
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.edit -> {
                    // The position is resolved when the item is clicked, not when the menu is
                    // built, so it follows the list as it stands then.
                    val teamsRV = activity.findViewById<RecyclerView>(IdResources.teamsRV)
                    activity.startActivity(
                            EditLineUpActivity.Launcher.createIntent(activity,
                                    activity.adapter.teams[teamsRV.getChildAdapterPosition(itemView)])
                    )
                    // The slide animations apply to the editor launch just above.
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                R.id.delete -> {
                    val title = activity.getString(R.string.delete_team_dialg_title)

                    // No deletion happens unless the user confirms.
                    showConfirmDialog(activity, title) {
                        val teamsRV = activity.findViewById<RecyclerView>(IdResources.teamsRV)
                        activity.homeViewModel.deleteTeam(activity.adapter.teams[teamsRV.getChildAdapterPosition(itemView)])
                        // The team is read before removeAt, because after removal the same index
                        // points at the next team. If the deleted team was not the selected one
                        // and teams remain, nothing below changes.
                        val deletedTeam = activity.adapter.teams[teamsRV.getChildAdapterPosition(itemView)]
                        activity.adapter.teams.removeAt(teamsRV.getChildAdapterPosition(itemView))
                        activity.adapter.notifyItemRemoved(teamsRV.getChildAdapterPosition(itemView))
                        //If the deleted team was the selected team.
                        if (deletedTeam.tid == HomeActivity.selectedTeam.tid && activity.adapter.teams.isNotEmpty()) {
                            // The first remaining team becomes selected. selectedTeamId and the
                            // saved id use -1 when tid is null, while shownTeamId uses 0.
                            HomeActivity.selectedTeam = activity.adapter.teams[0]
                            HomeActivity.selectedTeamId = HomeActivity.selectedTeam.tid ?: -1
                            activity.homeViewModel.saveTeamId(HomeActivity.selectedTeam.tid ?: -1)
                            activity.findViewById<LinearLayout>(IdResources.rows_container).visibility = View.VISIBLE
                            activity.findViewById<TextView>(IdResources.teamNameTv).text = HomeActivity.selectedTeam.teamName
                            // shownTeamId takes the team id here, 0 when it is null.
                            activity.shownTeamId = (HomeActivity.selectedTeam.tid ?: 0)
                            // A null formation falls back to "4-3-3" for parsing, for the label
                            // and for loading players alike.
                            activity.lineupIndices = parseFormation(HomeActivity.selectedTeam.formation ?: "4-3-3")
                            activity.findViewById<TextView>(IdResources.formationTV).text = HomeActivity.selectedTeam.formation ?: "4-3-3"
                            // shownTeamId is widened to Long for the player load.
                            activity.homeViewModel.loadPlayersForTeam(activity.shownTeamId.toLong(), HomeActivity.selectedTeam.formation ?: "4-3-3", false)
                        } else if (activity.adapter.teams.isEmpty()) {
                            // The lineup rows are hidden and the dimming view is shown when the
                            // last team is gone.
                            activity.findViewById<LinearLayout>(IdResources.rows_container).visibility = View.GONE
                            activity.findViewById<FrameLayout>(IdResources.dimmingView).visibility = View.VISIBLE
                            activity.findViewById<TextView>(IdResources.teamNameTv).text = activity.getString(R.string.app_name)
                            // With first-open set, SaveImageClickListener ignores clicks until a
                            // team exists again.
                            activity.homeViewModel.setFirstOpen(true)
                            // A placeholder team with id -1, together with shownTeamId -1, marks
                            // that no team is selected.
                            HomeActivity.selectedTeam = TeamEntity(-1, "", "", "", "")
                            activity.shownTeamId = -1
                            activity.findViewById<Button>(IdResources.editLineupBtnStart).visibility = View.VISIBLE
                            activity.findViewById<TextView>(IdResources.termsAndConditionsTv).visibility = View.VISIBLE
                            // The stored team count is reset to 0, and the start button replaces
                            // the edit button.
                            activity.homeViewModel.saveTeamNumber(0)
                            activity.findViewById<Button>(IdResources.editLineupBtn).visibility = View.GONE
                            activity.findViewById<TextView>(IdResources.formationTV).text = ""
                        }
                    }
                }
            }
            // The listener returns true for every item, marking the click as handled.
            true
        }
        //display the popup
        popup.show()
    }
}
