/*
 * Supplies formation names to a spinner, with row 0 as a disabled heading. The closed view and the
 * drop-down rows both come from createView, which inflates a new row each time and styles it by
 * mode. Closed rows are start-aligned with no separator. Drop-down rows are centered, have a
 * separator except under the last item, and are gray at selectedPosition; they then get a fixed
 * height.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.RequiresApi
import com.ixdemex.formalineup.R
import kotlinx.android.synthetic.main.spinner_item.view.*

class FormationSpinnerAdapter(
    context: Context,
    resource: Int,
    private val items: ArrayList<String>
) : ArrayAdapter<String>(context, resource, items) {


    var selectedPosition = -1

    // Requires API 17 because it sets textAlignment; it also paints the parent view white on every
    // call.
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun createView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        isDropDown: Boolean
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)

        view.formationTV.text = items[position]
        (parent).setBackgroundColor(context.resources.getColor(R.color.white))
        if (!isDropDown) {
            view.separatorView.visibility = View.GONE
            view.formationTV.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        } else {
            view.separatorView.visibility = View.VISIBLE
            view.formationTV.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        // Only the closed view of row 0 gets dark gray text; other rows keep the layout's color,
        // since each row is newly inflated.
        if (!isDropDown && position == 0) {

            view.formationTV.setTextColor(context.resources.getColor(R.color.dark_gray))
        }
        if (position == items.size - 1)
            view.separatorView.visibility = View.GONE

        if (isDropDown && position == selectedPosition) {
            view.setBackgroundColor(context.resources.getColor(R.color.light_gray))
        } else
            view.setBackgroundColor(context.resources.getColor(R.color.white))
        return view
    }
    override fun getCount(): Int {

        return super.getCount()
    }


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The returned row, new on every call, gets the height. The value is in pixels.
        val view = createView(position, convertView, parent, true)
        // If the inflated row has no layout params, the height is left unset.
        val params = view.layoutParams
        params?.height = 60
        view.layoutParams = params

        return view


    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent, false)


    }

    // Row 0 cannot be chosen from the drop-down; every other position can.
    override fun isEnabled(position: Int): Boolean {
        if (position == 0)
            return false
        return true
    }
}
