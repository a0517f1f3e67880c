/*
 * Handles a player's popup menu on the home screen with three actions: edit the player, open the
 * lineup editor at that player's slot, or clear the player. Edit and open set a companion flag on
 * HomeActivity (addingPlayer, editingPlayer or editingLineup) before handing off, and edit also
 * stores the entity in activity.draggedPlayer. Clear writes an emptied copy through homeViewModel
 * and also resets the in-memory entity and the slot's views directly.
 */
package com.ixdemex.formalineup.ui.home

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.utils.showConfirmDialog
import de.hdodenhof.circleimageview.CircleImageView

class PlayerPopUpMenuListener(
        private val activity: HomeActivity,
        private val player: PlayerEntity,
        private val playerView: View
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.editPlayerV -> {
                // A playerId of -1 marks an empty slot, so editing it counts as adding a player.
                if (player.playerId == -1) {
                    HomeActivity.addingPlayer = true
                    // The new entity copies player.id, forward, shirtNum and pgPosition, puts -1
                    // and an empty string in the second and third places, and takes teamId from
                    // activity.shownTeamId.
                    activity.draggedPlayer = PlayerEntity(
                            player.id,
                            -1,
                            "",
                            player.forward,
                            player.shirtNum,
                            pgPosition = player.pgPosition,
                            teamId = activity.shownTeamId
                    )
                    // Both branches end with the same call: the selected team's custom flag and
                    // its tid, which becomes -1 when tid is null.
                    activity.homeViewModel.updateTeam(
                            HomeActivity.selectedTeam.custom, HomeActivity.selectedTeam.tid ?: -1
                    )
                } else {
                    HomeActivity.editingPlayer = true
                    activity.draggedPlayer = player
                    activity.homeViewModel.updateTeam(
                            HomeActivity.selectedTeam.custom, HomeActivity.selectedTeam.tid ?: -1
                    )
                }
            }
            // Launches the lineup editor for the selected team, passing this slot's pgPosition and
            // player.id.
            R.id.addNewPlayerV -> {
                HomeActivity.editingLineup = true
                activity.startActivity(
                        EditLineUpActivity.Launcher.createIntent(activity, HomeActivity.selectedTeam, player.pgPosition, player.id)
                )
            }
            R.id.deletePlayerV -> {
                // Everything below runs only after the user confirms the dialog.
                showConfirmDialog(activity, activity.getString(R.string.delete_player_dialg_title)) {
                    // The persisted copy keeps id, name, forward, pgPosition and teamId, and
                    // stores -1 and two empty strings in the other places.
                    activity.homeViewModel.updatePlayer(
                            PlayerEntity(
                                    player.id,
                                    -1,
                                    player.playerName,
                                    player.forward,
                                    "",
                                    "",
                                    player.pgPosition,
                                    player.teamId)
                    )
                    // The shared entity is also reset in memory, so anything still holding it sees
                    // an empty slot without reloading.
                    player.playerId = -1
                    player.playerName = ""
                    player.shirtNum = ""
                    player.imagePath = ""
                    // The slot is redrawn by hand: the add button is shown, the name is cleared,
                    // the number is hidden, and the photo is replaced by the white circle
                    // drawable.
                    playerView.findViewById<ImageView>(IdResources.addBtn).visibility = View.VISIBLE
                    playerView.findViewById<TextView>(IdResources.player_name_tv).text = ""
                    playerView.findViewById<TextView>(IdResources.player_number_tv).visibility = View.GONE
                    Glide.with(playerView.context).load(R.drawable.white_circle)
                            .into(playerView.findViewById<CircleImageView>(IdResources.player_iv))
                }
            }
        }

        // Returns true for every item, including unmatched ids, so PopupMenu treats the click as
        // handled.
        return true
    }
}
