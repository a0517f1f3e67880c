/*
 * Shows a row of playground images and tracks a single selection. The adapter owns the list and
 * the selected index. Each view holder loads its image with Glide and shows an orange circle when
 * its position equals selectedPosition. On a tap, it reports the tapped and the previously
 * selected positions to onPlaygroundSelectedListener before taking the selection. The listener is
 * lateinit and has to be assigned before the first view holder is created.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.ImageData

import de.hdodenhof.circleimageview.CircleImageView

class PlaygroundAdapter(private val density: Float) : RecyclerView.Adapter<PlaygroundAdapter.PlaygroundViewHolder>() {




    lateinit var onPlaygroundSelectedListener: (Int,Int) -> Unit

    /**
     * -1 means no row is selected, since it matches no adapter position.
     */
    var selectedPosition = -1

    var items: List<ImageData> = listOf()
        set(value) {
             field = value
             // Every row is rebound, so the selection marks are redrawn against the new list.
             notifyDataSetChanged()
         }

    override fun onBindViewHolder(holder: PlaygroundViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaygroundViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.playground_rv_item, parent, false)

          // The image is resized to 65dp square only when the density passed in is below 2;
          // otherwise the layout's own size stays. The conversion uses the display's metrics, so
          // at density 1.5 it gives 97.5, truncated to 97 px.
          if (density < 2.0f) {
              val newSize = TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP,
                  65f,
                  parent.resources.displayMetrics
              ).toInt()

              val layoutParams = itemView.findViewById<ImageView>(AppResourceIds.IdResources.gardenIV).layoutParams as RelativeLayout.LayoutParams

              layoutParams.width = newSize
              layoutParams.height = newSize


              itemView.findViewById<ImageView>(AppResourceIds.IdResources.gardenIV).layoutParams = layoutParams
          }



        return PlaygroundViewHolder(itemView,onPlaygroundSelectedListener)
    }

    override fun getItemCount() = items.size

    inner class PlaygroundViewHolder(
        itemView: View,
        val onPlaygroundSelectedListener: ((Int, Int) -> Unit)?,
    ) : RecyclerView.ViewHolder(itemView) {



        fun bind(itemData: ImageData) {

            val imagePath: String ?= itemData.imagePath
            // With a null or empty path, no load is started and the view is cleared of the image
            // of the item it showed before.
            if(imagePath != "" && imagePath != null){
                Glide
                    .with(itemView.context)
                    .load(imagePath)
                    .into(itemView.findViewById<ImageView>(AppResourceIds.IdResources.gardenIV))
            } else {
                Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(AppResourceIds.IdResources.gardenIV))
            }
            updateSelection()

            itemView.findViewById<RelativeLayout>(AppResourceIds.IdResources.container).setOnClickListener {
                // The old selectedPosition is passed before it is replaced, so the listener
                // receives both the new and the previous choice, for example (3, -1) on the first
                // tap of row 3.
                onPlaygroundSelectedListener?.invoke(adapterPosition,selectedPosition)
                selectedPosition = adapterPosition

                updateSelection()
            }

        }
        fun updateSelection(){
            if(adapterPosition == selectedPosition){
                itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.orangeCircle).visibility = View.VISIBLE
            }
            else{
                itemView.findViewById<CircleImageView>(AppResourceIds.IdResources.orangeCircle).visibility = View.GONE

                // Rows shown as unselected also have the selected flag on their ImageData cleared.
                items[adapterPosition].selected = false



            }
        }
    }
}
