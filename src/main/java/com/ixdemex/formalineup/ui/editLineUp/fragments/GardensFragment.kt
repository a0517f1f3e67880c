/*
 * Shows a bottom sheet holding a three-column grid of four garden images, lets the user pick one,
 * loads the pick into a large preview with Glide and stores its image path in
 * Launcher.teamData.playground. The companion's selectedGarden and Launcher.teamData.playground
 * are kept equal on every selection, both at setup and on each click. onViewCreated must run
 * setUp, because setUp reads views through requireView. The sheet can be opened with the arrow,
 * whose icon follows the sheet state, while a dimming layer's alpha follows the slide.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.ImageData
import com.ixdemex.formalineup.ui.base.BaseFragment
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity.Launcher
import com.ixdemex.formalineup.ui.editLineUp.adapters.PlaygroundAdapter
import com.ixdemex.formalineup.utils.getResourceUri

class GardensFragment : BaseFragment() {

    companion object {

        fun newInstance(): GardensFragment {
            return GardensFragment()
        }

        /**
         * This is shared by every instance and set from the team data once, when the companion is
         * first loaded; setUp reads it again so that a newer value is picked up.
         */
        var selectedGarden: String? = Launcher.teamData.playground

        fun onSelectionChanged(selected: Boolean) {}

    }

    lateinit var root: View

    /**
     * Needs the inflated view, and builds the sheet, the grid and the current selection in that
     * order.
     */
    fun setUp() {

        selectedGarden = Launcher.teamData.playground
        val bottomSheetBehaviour =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetRoot))
        // On displays with a density below 2, the sheet opens expanded only for a new team, whose
        // id is -1.
        if (Launcher.density < 2f) {
            val teamId: Int? = Launcher.teamData.tid
            if (teamId != null && teamId == -1) {
                bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        requireView().findViewById<ImageView>(R.id.arrow)
            .setOnClickListener(BottomSheetToggleListener(bottomSheetBehaviour))
        // Only the settled expanded and collapsed states change the arrow icon; dragging and
        // settling leave it as it was.
        bottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED ->
                        requireView().findViewById<ImageView>(R.id.arrow)
                            .setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_down))
                    BottomSheetBehavior.STATE_COLLAPSED ->
                        requireView().findViewById<ImageView>(R.id.arrow)
                            .setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_top))
                }
            }

            // For a sheet moving between collapsed and expanded, the offset runs from 0 to 1, so
            // the dimming is clear when collapsed and fully opaque when expanded.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                requireView().findViewById<FrameLayout>(R.id.dimming).alpha = slideOffset
            }

        })


        // This list's order sets the adapter positions, and a stored garden is found again by
        // comparing image paths, so the paths must stay stable between runs.
        val gardens: List<ImageData> = listOf(
            ImageData(getResourceUri(R.drawable.garden_1), false),
            ImageData(getResourceUri(R.drawable.garden2), false),
            ImageData(getResourceUri(R.drawable.garden3), false),
            ImageData(getResourceUri(R.drawable.garden4), false)
        )

        val playgroundAdapter = PlaygroundAdapter(Launcher.density)
        playgroundAdapter.items = gardens
        requireView().findViewById<RecyclerView>(R.id.playgroundRV).adapter = playgroundAdapter
        // With three columns, the four gardens take one full row and one item on a second row.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.playgroundRV).layoutManager =
            gridLayoutManager

        // With no stored garden, position 0 is selected, previewed and written back, so a new team
        // starts with the first garden as its playground.
        if(selectedGarden == null || selectedGarden == ""){
            playgroundAdapter.selectedPosition = 0
            Glide
                .with(requireActivity())
                .load(playgroundAdapter.items[0].imagePath)
                .into(requireView().findViewById<ImageView>(R.id.selectedImage))
            selectedGarden = playgroundAdapter.items[0].imagePath
            Launcher.teamData.playground = selectedGarden
            playgroundAdapter.notifyItemChanged(-1)
        } else {
            // Each image path is compared with the stored one, and a match's list position becomes
            // the adapter selection and the preview. If no path matches, nothing is selected and
            // the preview is not loaded.
            var index = 0
            for(garden in gardens){
                if(garden.imagePath == selectedGarden){
                    if(index != -1) {
                        playgroundAdapter.selectedPosition = index
                        Glide
                            .with(requireActivity())
                            .load(playgroundAdapter.items[index].imagePath)
                            .into(requireView().findViewById<ImageView>(R.id.selectedImage))
                        selectedGarden = playgroundAdapter.items[index].imagePath
                        Launcher.teamData.playground = selectedGarden
                    }
                    playgroundAdapter.notifyItemChanged(-1)
                }
                // Incremented on every pass, so index always equals the current garden's position
                // in the list.
                index++
            }
        }

        /**
         * Callback when an item is clicked.
         * @param selectedIndex The index of the clicked item, -1 if none.
         * @param changeIndex The index that needs to be notified after selection.
         */
        playgroundAdapter.onPlaygroundSelectedListener = { selectedIndex, changeIndex ->

            if (selectedIndex != -1) {
                    // A click with a real index updates the preview and both stored values, while
                    // the notify below runs for every click.
                    Glide
                        .with(requireActivity())
                        .load(playgroundAdapter.items[selectedIndex].imagePath)
                        .into(requireView().findViewById<ImageView>(R.id.selectedImage))
                    selectedGarden = playgroundAdapter.items[selectedIndex].imagePath
                    Launcher.teamData.playground = selectedGarden
                    onSelectionChanged(true)
            }
            playgroundAdapter.notifyItemChanged(changeIndex)

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in root as well as returned.
        root = inflater.inflate(R.layout.fragment_gardens, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs here rather than in onCreateView, because requireView only returns the view
        // once onCreateView has returned it.
        setUp()
        setUpOptions()
    }

    fun setUpOptions() {
    }

    private class BottomSheetToggleListener(private val behavior: BottomSheetBehavior<LinearLayout>) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Any state other than expanded, such as collapsed or dragging, opens the sheet fully,
            // and only an expanded sheet is collapsed.
            if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            else
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
