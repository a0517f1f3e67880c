/*
 * Lists formation names in a RecyclerView and tracks one selected row. setFormations fills the
 * adapter's list, and each holder binds a name and hides the separator under the last row. Each
 * holder also sets a click handler that reports the new and previous positions to
 * onItemSelectedListener, then moves selectedPosition and repaints that row gray. Clicks on row 0
 * are ignored.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.formalineup.R
import kotlinx.android.synthetic.main.spinner_item.view.*

class FormationAdapter() : RecyclerView.Adapter<FormationAdapter.FormationViewHolder>() {

    // Must be assigned before the first holder is created, since onCreateViewHolder reads it and
    // reading a lateinit before assignment throws.
    lateinit var onItemSelectedListener: (position: Int, prePosition: Int) -> Unit
    var selectedPosition = -1

    private val formations = ArrayList<String>()

    // Replaces the contents in place, so holders that keep a reference to this same list see the
    // new names.
    fun setFormations(list: List<String>) {
        formations.clear() // Clear the list
        formations.addAll(list) // Add all items from the provided list to the current list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FormationViewHolder, position: Int) {
        holder.bind(formations[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormationViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.spinner_item,
            parent, false
        )
        return FormationViewHolder(item, onItemSelectedListener, formations)
    }



    override fun getItemCount(): Int {
        return formations.size
    }

    inner class FormationViewHolder(
        itemView: View,
        val onItemSelected: ((position: Int, prePosition: Int) -> Unit)?,
        private val formations: List<String>,
    ) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(formationName: String) {
            itemView.formationTV.text = formationName
            updateBackground()
            itemView.setOnClickListener {
                // The listener gets the previous selection: clicking row 3 while row 1 is selected
                // invokes it with (3, 1), then selectedPosition becomes 3.
                if (adapterPosition != 0) {
                    onItemSelected?.invoke(adapterPosition, selectedPosition)
                    selectedPosition = adapterPosition
                    updateBackground()
                }
            }
            if (adapterPosition == formations.size - 1) {
                itemView.separatorView.visibility = View.GONE
            } else {
                itemView.separatorView.visibility = View.VISIBLE

            }

        }

        fun updateBackground() {
            if (adapterPosition == selectedPosition) {
                itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.light_gray))
            } else {
                itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.white))
            }
        }
    }
}
