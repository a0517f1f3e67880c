/*
 * Supplies spinner rows for a list of Country items, each showing the country's image and name.
 * getView and getDropDownView both go through createView, which inflates a row, loads the image
 * with Glide and styles the row by position. Row 0 has no image, and its text is dark gray in the
 * closed spinner. The drop-down row at selectedPosition is gray.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.Country
import kotlinx.android.synthetic.main.spinner_item_with_image.view.*

class CountryAdapter(context: Context, resource: Int, val countries: ArrayList<Country>) : ArrayAdapter<Country>(context,resource,countries) {

    // Set by the caller; -1 matches no position, so no drop-down row is highlighted until it is
    // set.
    var selectedPosition = -1

    // convertView is not used; each call inflates a new row, so text and background colors from an
    // earlier row cannot carry over.
    fun createView(position: Int, convertView: View?, parent: ViewGroup, isDropDown: Boolean): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.spinner_item_with_image, parent, false)

        if (position == 0) {
            view.teamImgView.visibility = View.GONE
        } else
            view.teamImgView.visibility = View.VISIBLE
        // An empty img skips Glide and shows the placeholder at once; otherwise the placeholder
        // shows while loading and again if the load fails.
        if(countries[position].img!="")
            Glide.with(context).load(countries[position].img).placeholder(R.drawable.ic_country_placeholder).error(R.drawable.ic_country_placeholder).into(view.teamImgView)
        else
            view.teamImgView.setImageResource(R.drawable.ic_country_placeholder)
        view.teamNameTV.text = countries[position].name


        if (isDropDown && position == selectedPosition) {
            view.setBackgroundColor(context.resources.getColor(R.color.light_gray))
        } else
            view.setBackgroundColor(context.resources.getColor(R.color.white))

        if (!isDropDown && position == 0) {
            view.teamNameTV.setTextColor(context.resources.getColor(R.color.dark_gray))
        }

        return view
    }
    override fun getCount(): Int {

        return super.getCount()
    }
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return createView(position, convertView, parent, true)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent, false)
    }


}
