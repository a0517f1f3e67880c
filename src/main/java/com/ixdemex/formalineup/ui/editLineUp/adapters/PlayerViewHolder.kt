/*
 * Fills one player row with a photo and a name from a TeamsData item. bind picks the image source
 * by the form of the path: a path starting with "http" (which also matches "https") is loaded by
 * Glide, any other non-empty path is read as a file on the device, and a null or empty path gets
 * the person icon.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.TeamsData

import de.hdodenhof.circleimageview.CircleImageView

class PlayerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun bind(item: TeamsData) {

        val imagePath: String ?= item.image
        // An earlier load into this recycled row is cancelled, so it can't overwrite this item's image.
        Glide.with(itemView.context).clear(itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.player_iv))
        if (imagePath != null && imagePath != "") {
            if (imagePath.startsWith("http")) {


                Glide
                    .with(itemView.context)
                    .load(imagePath)
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .into(itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.player_iv))
            } else {
                // The file is decoded on the calling thread. decodeFile returns null when the file
                // can't be read or decoded, which leaves the view without an image.
                val bitmap = BitmapFactory.decodeFile(imagePath)
                itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.player_iv).setImageBitmap(bitmap)

            }

        } else {
            itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.player_iv)
                .setImageResource(R.drawable.ic_person)
        }

        // The name is set on every bind, so a recycled row never keeps the previous player's name.
        itemView.findViewById<TextView>(AppResourceIds.IdResources.player_name_tv).text = item.name


    }


}
