/*
 * Supplies spinner rows for TeamsData items, showing each item's logo and name. getView and
 * getDropDownView both delegate to createView, which inflates a new row on each call and loads the
 * logo with Glide. createView also hides the logo on row 0, darkens row 0's text in the closed
 * view, and grays the drop-down row at selectedPosition.
 */
package com.ixdemex.formalineup.ui.editLineUp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import kotlinx.android.synthetic.main.spinner_item_with_image.view.*

class LeagueSpinnerAdapter(context: Context, resource: Int, val leagues: ArrayList<TeamsData>) :
    ArrayAdapter<TeamsData>(context, resource, leagues) {

    // -1 matches no row, so nothing is highlighted until the caller sets it.
    var selectedPosition = -1

    fun createView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        isDropDown: Boolean
    ): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.spinner_item_with_image, parent, false)
        if (position == 0)
            view.teamImgView.visibility = View.GONE
        else {
            view.teamImgView.visibility = View.VISIBLE
        }
        // An empty logo skips Glide and shows the league placeholder; a pending or failed load
        // shows the same placeholder.
        if (leagues[position].logo != "") {
            Glide.with(context).load(leagues[position].logo).placeholder(R.drawable.placeholder_league)
                .error(R.drawable.placeholder_league).into(view.teamImgView)
        } else
            view.teamImgView.setImageResource(R.drawable.placeholder_league)

        view.teamNameTV.text = leagues[position].name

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

    // The closed spinner calls createView with isDropDown false, so it is never highlighted.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent, false)
    }


}
