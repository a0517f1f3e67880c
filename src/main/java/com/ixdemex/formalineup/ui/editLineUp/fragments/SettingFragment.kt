/*
 * Builds the lineup settings bottom sheet with its team name field, formation picker and
 * expand/collapse arrow. On each onViewCreated, setUp copies EditLineUpActivity.teamData into the
 * companion fields and binds the sheet behavior and listeners. It then restores the saved name,
 * formation text, adapter selection and formation image. Edits flow back the other way: the
 * formation dialog callback writes each pick into teamData and raises formationChanged, while
 * TeamNameWatcher writes each name edit.
 */
package com.ixdemex.formalineup.ui.editLineUp.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ui.base.BaseFragment
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.editLineUp.adapters.FormationAdapter
import com.ixdemex.formalineup.utils.InputLocaleHelper
import com.ixdemex.formalineup.utils.showFormationDialog

/**
 * Companion state is shared by every instance and outlives each fragment's view, so setUp
 * refreshes it from EditLineUpActivity.teamData each time.
 */
class SettingFragment : BaseFragment() {
    /**
     * Holds state for all instances; teamName and formation take their first values from
     * EditLineUpActivity.teamData when the companion is first initialized, so teamData must be
     * usable by then.
     */
    companion object Accessors {
        /**
         * Assigned only in setUp; reading it earlier, for example from ArrowToggleListener, throws
         * UninitializedPropertyAccessException.
         */
        lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
        /**
         * Set to true by the formation dialog callback when the pick differs from the stored
         * formation; this class never sets it back to false.
         */
        var formationChanged: Boolean = false
        var teamName: String? = EditLineUpActivity.teamData.teamName
        /**
         * Only a null formation falls back to "4-3-3"; an empty string is kept as is.
         */
        var formation: String = EditLineUpActivity.teamData.formation ?: "4-3-3"
        fun createFragment(): SettingFragment = SettingFragment()
        /**
         * TeamNameWatcher calls this with true on every change to the team name text.
         */
        fun setLoading(loading: Boolean) {

        }
    }

    /**
     * Set by onCreateView; setUp reads views through requireView() rather than through this field.
     */
    lateinit var rootView: View
    /**
     * Must run once the view exists, since every lookup uses requireView(), which throws
     * IllegalStateException when there is no view. The behavior is bound before any listener that
     * reads it.
     */
    fun setUp() {
        EditLineUpActivity.currentFragment = "SETTINGS FRAGMENT"

        // Refreshes the shared copies, because the companion's initial values were taken only
        // once.
        teamName = EditLineUpActivity.teamData.teamName
        formation = EditLineUpActivity.teamData.formation ?: "4-3-3"

        // BottomSheetBehavior.from throws IllegalArgumentException unless the root's layout params
        // come from a CoordinatorLayout and carry a BottomSheetBehavior.
        bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(AppResourceIds.IdResources.settingBottomSheetRoot))

        // The sheet starts expanded only on screens with density below 2.0 and when the team id
        // is exactly -1.
        if (EditLineUpActivity.density < 2.0f) {
            if (EditLineUpActivity.teamData.tid != null) {
                if (EditLineUpActivity.teamData.tid == -1) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        // Each tap toggles between expanded and collapsed through the shared behavior assigned
        // just above.
        requireView().findViewById<ImageView>(AppResourceIds.IdResources.arrow)
            .setOnClickListener(ArrowToggleListener)

        bottomSheetBehavior.let {
            it.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the dimming
                // overlay fades with the drag; halfway open gives alpha 0.5.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    requireView().findViewById<FrameLayout>(AppResourceIds.IdResources.dimming)
                        .alpha = slideOffset

                }

                // Only the two settled states swap the icon: expanded shows the down arrow,
                // collapsed the up arrow, and every other state leaves it unchanged.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            requireView().findViewById<ImageView>(AppResourceIds.IdResources.arrow)
                                .setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_down))
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            requireView().findViewById<ImageView>(AppResourceIds.IdResources.arrow)
                                .setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_top))

                        }
                    }
                }

            })
        }

        // List positions drive the when branches below, so the resource order must match the
        // drawable mapping; position 0 has no image and is skipped on selection, while position 6
        // is paired with ic_4_3_3.
        val formations = ArrayList(resources.getStringArray(R.array.formation_list).toList())
        val formationAdapter = FormationAdapter()
        formationAdapter.setFormations(formations)

        // Leaving the formation field hides the soft keyboard that the team name field may have
        // opened.
        requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v)
            .setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    InputLocaleHelper.hideKeyboard(requireActivity())
                }
            }

        // A tap anywhere on the sheet background also hides the keyboard.
        requireView().findViewById<LinearLayout>(AppResourceIds.IdResources.settingBottomSheetRoot)
            .setOnClickListener {
                InputLocaleHelper.hideKeyboard(requireActivity())
            }

        // If the formation is null or empty, index 6 is written back into teamData together with
        // the image that case 6 maps to, so teamData never stays empty after setup.
        if (EditLineUpActivity.teamData.formation != null && EditLineUpActivity.teamData.formation != "") {
            // A saved non-empty formation is shown as is; its image is set by the matching loop
            // further down.
            requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v).text =
                EditLineUpActivity.teamData.formation
        } else {
            EditLineUpActivity.teamData.formation = formations[6]
            requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v).text =
                formations[6]
            requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                .setImageResource(R.drawable.ic_4_3_3)
        }

        // Opens the picker; the callback receives the chosen position and writes the result back
        // into teamData and the views.
        requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v)
            .setOnClickListener {
                InputLocaleHelper.hideKeyboard(requireActivity())
                // preselect is true only for "4-3-3" or an empty formation, and is passed on to
                // showFormationDialog.
                val preselect: Boolean =
                    EditLineUpActivity.teamData.formation == "4-3-3" || EditLineUpActivity.teamData.formation == ""
                showFormationDialog(
                    requireActivity(),
                    formationAdapter,
                    preselect
                ) { pos, previousPos ->
                    formationAdapter.selectedPosition = pos
                    // For pos 0 the adapter's selection still moves to 0, but teamData and the
                    // views keep their values and the sheet still collapses below.
                    if (pos != 0) {
                        formation = formations[pos]

                        // The comparison must come before the write on the next lines, or both
                        // sides would always be equal and formationChanged would never be set;
                        // picking the current formation again leaves the flag as it was.
                        if (formation != EditLineUpActivity.teamData.formation)
                            formationChanged = true
                        EditLineUpActivity.teamData.formation = formation
                        requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v).text =
                            formation
                        // Maps the list position to its diagram, e.g. pos 8 shows ic_4_4_2; a
                        // position above 15 updates the text but leaves the previous image.
                        when (pos) {
                            1 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_3_4_3)
                            2 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_3_5_2)
                            3 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_3_6_1)
                            4 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_3_1_4_2)
                            5 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_2_4)
                            6 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_3_3)
                            7 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_5_1)
                            8 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_4_2)
                            9 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_1_2_3)
                            10 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_1_4_1)
                            11 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_2_1_3)
                            12 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_2_3_1)
                            13 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_4_3_2_1)
                            14 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_5_3_2)
                            15 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                                .setImageResource(R.drawable.ic_5_4_1)
                        }
                    }
                    // Any pick, including position 0, closes an expanded sheet; a collapsed sheet
                    // stays collapsed.
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }

        // Restores the adapter selection and image by matching the saved name against the list. A
        // name not in the list leaves both untouched; a name listed twice ends on its last index,
        // because the loop doesn't stop at the first match.
        if (EditLineUpActivity.teamData.formation != null && EditLineUpActivity.teamData.formation != "") {
            for ((i, formationName) in formations.withIndex()) {

                if (EditLineUpActivity.teamData.formation == formationName) {
                    formationAdapter.selectedPosition = i
                    // Same position-to-drawable mapping as in the dialog callback; keep both in
                    // step when the list changes.
                    when (i) {
                        1 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_3_4_3)
                        2 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_3_5_2)
                        3 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_3_6_1)
                        4 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_3_1_4_2)
                        5 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_2_4)
                        6 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_3_3)
                        7 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_5_1)
                        8 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_4_2)
                        9 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_1_2_3)
                        10 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_1_4_1)
                        11 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_2_1_3)
                        12 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_2_3_1)
                        13 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_4_3_2_1)
                        14 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_5_3_2)
                        15 -> requireView().findViewById<ImageView>(AppResourceIds.IdResources.selectedImageFormation)
                            .setImageResource(R.drawable.ic_5_4_1)
                    }
                }
            }
        }

        // Tapping the name field expands the sheet only from the collapsed state; other states are
        // left alone.
        requireView().findViewById<EditText>(AppResourceIds.IdResources.teamNameTV)
            .setOnClickListener(ExpandOnClickListener)

        // An Enter key event hides the keyboard and is consumed; actions without a key event,
        // where event is null, return false so the default editor action still runs.
        requireView().findViewById<EditText>(AppResourceIds.IdResources.teamNameTV)
            .setOnEditorActionListener { v, actionId, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputLocaleHelper.hideKeyboard(requireActivity())
                    return@setOnEditorActionListener true
                }
                false
            }

        // A null or empty saved name leaves the field's current text in place.
        if (EditLineUpActivity.teamData.teamName != null && !EditLineUpActivity.teamData.teamName.equals("")) {
            requireView().findViewById<EditText>(AppResourceIds.IdResources.teamNameTV)
                .setText(
                    EditLineUpActivity.teamData.teamName,
                    TextView.BufferType.EDITABLE
                )
        }

        // Writes the saved formation to the field again; a null or empty value leaves the text set
        // earlier in setUp.
        if (EditLineUpActivity.teamData.formation != null && !EditLineUpActivity.teamData.formation.equals("")) {
            requireView().findViewById<TextView>(AppResourceIds.IdResources.formationT_v).text =
                EditLineUpActivity.teamData.formation
        }

        // Attached after setText above, so restoring the saved name does not trigger the watcher
        // or rewrite teamData.
        requireView().findViewById<EditText>(AppResourceIds.IdResources.teamNameTV).addTextChangedListener(TeamNameWatcher())

    }

    /**
     * Inflates without attaching, since the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false)
        return rootView
    }

    /**
     * setUp runs here because requireView() only returns a view once onCreateView has returned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        afterSetup()
    }

    fun afterSetup() {
    }

    /**
     * The companion's bottomSheetBehavior keeps pointing at this view's sheet until setUp runs
     * again on a new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
