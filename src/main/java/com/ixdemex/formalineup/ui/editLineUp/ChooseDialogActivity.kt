/*
 * Lets the user pick a league filter, a country filter and a switch value, then hands them back to
 * the calling activity. createIntent packs the current league id, country id and switch state into
 * an integer list. onCreate unpacks that list and asks the view model for both lists. onPostCreate
 * wires the spinners and buttons. Each time a list arrives, observeViewModel rebuilds the matching
 * adapter with a placeholder at position 0 and reselects the stored id. The spinner listeners keep
 * the selected ids and names current, and Apply returns them as a string list.
 */
package com.ixdemex.formalineup.ui.editLineUp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import com.rm.rmswitch.RMSwitch
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.models.editLineup.Country
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.ui.editLineUp.adapters.CountryAdapter
import com.ixdemex.formalineup.ui.editLineUp.adapters.LeagueSpinnerAdapter
import com.ixdemex.formalineup.utils.createTapTarget
import com.ixdemex.formalineup.utils.showTechnicalIssueDialog
import com.getkeepsafe.taptargetview.TapTargetView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseDialogActivity : BaseActivity() {

    val viewModel: EditLineupViewModel by viewModel()

    lateinit var leagueSpinnerAdapter: LeagueSpinnerAdapter
    lateinit var countriesSpinnerAdapter: CountryAdapter

    /**
     * Callers read the extra keys through these getters, and the keys must match exactly, trailing
     * space included, for the extras to be found.
     */
    companion object {
        private val selectedDataKey = "selected data "
        private val newSelectedDataKey = "new selected data "

        fun getSelectedDataKey(): String = selectedDataKey
        fun getNewSelectedDataKey(): String = newSelectedDataKey

        /**
         * Packs the values in the fixed order that onCreate reads: index 0 is the league id, 1 the
         * country id, 2 the switch state. An id of 0 selects the placeholder entry.
         */
        fun createIntent(context: Context, leagueId: Int, countryId: Int, switchValue: Int): Intent {
            val intent = Intent(context, ChooseDialogActivity::class.java)
            intent.putIntegerArrayListExtra(
                getSelectedDataKey(), arrayListOf(
                    leagueId, countryId, switchValue
                )
            )
            return intent
        }
    }

    /**
     * An id of 0 stands for the placeholder entry. These start from the intent values and are then
     * changed by the spinner listeners and the clear button.
     */
    var selectedLeagueId = 0
    var selectedCountryId = 0
    /**
     * These hold the last lists from the view model without the placeholder; the adapters hold the
     * same items with the placeholder in front.
     */
    var leagues: MutableList<TeamsData> = emptyList<TeamsData>().toMutableList()
    var countries: List<Country> = emptyList()
    /**
     * These stay empty while a placeholder is selected, so the result carries a name only for a
     * real league or country.
     */
    var selectedLeagueName: String = ""
    var selectedCountryName: String = ""

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_choose_dialog)

        // The ids are read before the lists load so the observers can reselect them once data
        // arrives.
        selectedLeagueId = intent.getIntegerArrayListExtra(getSelectedDataKey())[0]
        selectedCountryId = intent.getIntegerArrayListExtra(getSelectedDataKey())[1]

        // Any nonzero third value checks the switch: for example, 1 checks it and 0 leaves it off.
        findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button)
            .setChecked(intent.getIntegerArrayListExtra(getSelectedDataKey())[2] != 0)

        // The adapters start empty; observeViewModel fills them when the lists arrive.
        leagueSpinnerAdapter =
            LeagueSpinnerAdapter(this, R.layout.spinner_dropdown_item, arrayListOf())
        countriesSpinnerAdapter =
            CountryAdapter(this, R.layout.spinner_dropdown_item, arrayListOf())

        // Both loads are requested before the observers are attached. LiveData still hands its
        // current value to an observer once it becomes active, so a result that is already there
        // is not lost.
        viewModel.loadLeagues()
        viewModel.loadCountries()
        findViewById<RelativeLayout>(AppResourceIds.IdResources.loaderView).visibility =
            View.VISIBLE

        //init observers
        observeViewModel()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Show the switch hint a few seconds after the switch has been laid out
        findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener at once stops the delayed hint from being posted again on
                // every later layout pass.
                findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                // The hint is scheduled 3000 ms after the first layout, and showSwitchHint decides
                // whether it is shown at all.
                Handler().postDelayed({
                    showSwitchHint()
                }, 3000)
            }
        })

        // Cancel leaves through onBackPressed without calling setResult, so the caller gets the
        // default canceled result.
        findViewById<TextView>(AppResourceIds.IdResources.cancelBtn).setOnClickListener {
            onBackPressed()
        }
        // Returns a string list in a fixed order: league id, country id, switch as "true" or
        // "false", league name, country name. For example, league 5 with no country and the switch
        // on gives ["5", "0", "true", leagueName, ""].
        findViewById<TextView>(AppResourceIds.IdResources.applyBtn).setOnClickListener {
            setResult(
                Activity.RESULT_OK, Intent().putStringArrayListExtra(
                    newSelectedDataKey, arrayListOf(
                        selectedLeagueId.toString(),
                        selectedCountryId.toString(),
                        findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button).isChecked.toString(),
                        selectedLeagueName, selectedCountryName

                    )
                )
            )

            finish()
        }

        findViewById<Spinner>(AppResourceIds.IdResources.leagueSpinner).apply {
            adapter = leagueSpinnerAdapter
            this@ChooseDialogActivity.findViewById<RelativeLayout>(AppResourceIds.IdResources.loaderView).visibility =
                View.GONE
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 holds the placeholder with id 0, so the name is cleared instead
                    // of storing the placeholder text.
                    leagueSpinnerAdapter.selectedPosition = position
                    selectedLeagueId = leagueSpinnerAdapter.leagues[position].id
                    if (position != 0)
                        selectedLeagueName = leagueSpinnerAdapter.leagues[position].name
                    else
                        selectedLeagueName = ""
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }


        findViewById<Spinner>(AppResourceIds.IdResources.countrySpinner).apply {
            adapter = countriesSpinnerAdapter
            this@ChooseDialogActivity.findViewById<RelativeLayout>(AppResourceIds.IdResources.loaderView).visibility =
                View.GONE

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Same rule as for leagues: position 0 gives id 0 and an empty name.
                    countriesSpinnerAdapter.selectedPosition = position
                    selectedCountryId = countriesSpinnerAdapter.countries[position].id
                    if (position != 0)
                        selectedCountryName = countriesSpinnerAdapter.countries[position].name
                    else
                        selectedCountryName = ""
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }

        // Resets both filters to the placeholder and turns the switch off. The stored ids are set
        // to 0 first, so the lookups below search for id 0.
        findViewById<ImageView>(AppResourceIds.IdResources.clear_fields_iv).setOnClickListener {
            selectedLeagueId = 0
            selectedCountryId = 0
            selectedLeagueName = ""
            selectedCountryName = ""
            // Before the lists have loaded there is no placeholder, so there is nothing to move.
            if (leagueSpinnerAdapter.leagues.isNotEmpty())
                // Id 0 matches the placeholder that the observer adds first, so this moves the
                // spinner to position 0.
                findViewById<Spinner>(AppResourceIds.IdResources.leagueSpinner).setSelection(leagueSpinnerAdapter.getPosition(
                    leagueSpinnerAdapter.leagues.asSequence()
                        .filter {
                                leaguesItem -> leaguesItem.id == selectedLeagueId
                        }.toList()[0]
                ))
            if (countriesSpinnerAdapter.countries.isNotEmpty())
                findViewById<Spinner>(AppResourceIds.IdResources.countrySpinner).setSelection(countriesSpinnerAdapter.getPosition(
                    countriesSpinnerAdapter.countries.asSequence()
                        .filter {
                                countriesItem -> countriesItem.id == selectedCountryId
                        }.toList()[0]
                ))
            findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button).setChecked(false)

        }


    }


    override fun observeViewModel() {
        // A true emptyState opens the technical-issue dialog; false does nothing.
        viewModel.emptyState.observe(this, Observer {
            if (it)
                showTechnicalIssueDialog(this)
        })
        viewModel.leagues.observe(this, Observer {
            // Every new list replaces the adapter contents: clear, placeholder, then the loaded
            // items. So position 0 is the placeholder and item n of the list sits at position n +
            // 1.
            leagues = it.toMutableList()
            // Placeholder entry that stands for "all leagues"
            val firstItem = TeamsData(
                id = 0,
                color = "",
                name = leagueSpinnerAdapter.context.getText(R.string.all_leagues).toString()
            )
            leagueSpinnerAdapter.clear()
            leagueSpinnerAdapter.add(firstItem)
            leagueSpinnerAdapter.addAll(leagues)
            leagueSpinnerAdapter.notifyDataSetChanged()
            // An id of 0 means the placeholder, which the spinner already shows at position 0.
            // Only a real id needs to be looked up and reselected; one no longer in the list
            // selects the placeholder.
            if (selectedLeagueId != 0)
                // For example, with stored id 7 and ids [3, 7], getPosition finds position 2. A
                // missing id gives null, getPosition returns -1, and coerceAtLeast turns that into
                // 0.
                findViewById<Spinner>(AppResourceIds.IdResources.leagueSpinner).setSelection(leagueSpinnerAdapter.getPosition(
                    leagues.asSequence()
                        .filter {
                                leaguesItem -> leaguesItem.id == selectedLeagueId
                        }.firstOrNull()
                ).coerceAtLeast(0))
        })
        viewModel.countries.observe(this, Observer {
            countries = it.toMutableList()

            // Placeholder entry that stands for "all countries"
            val firstItem = Country(
                id = 0,
                img = "",
                name = countriesSpinnerAdapter.context.getText(R.string.all_countries).toString()
            )
            countriesSpinnerAdapter.clear()
            countriesSpinnerAdapter.add(firstItem)
            // Adds the incoming list it directly; the countries field holds a copy of the same
            // items.
            countriesSpinnerAdapter.addAll(it)
            countriesSpinnerAdapter.notifyDataSetChanged()
            // The country is restored only for a nonzero id. Id 0 maps to the placeholder already
            // selected, as does an id no longer in the list.
            if (selectedCountryId != 0)
                findViewById<Spinner>(AppResourceIds.IdResources.countrySpinner).setSelection(countriesSpinnerAdapter.getPosition(
                    it.asSequence()
                        .filter {
                                countriesItem -> countriesItem.id == selectedCountryId
                        }.firstOrNull()
                ).coerceAtLeast(0))
        })
    }


    /**
     * Shows the tap-target hint only when isSwitchHint() returns false, then calls
     * setSwitchHint(true) so later calls skip it.
     */
    fun showSwitchHint() {
        if (!isSwitchHint()) {
            val switcher = findViewById<RMSwitch>(AppResourceIds.IdResources.switch_button)
            TapTargetView.showFor(
                this, createTapTarget(switcher, getString(R.string.switch_btn_hint)), SwitchHintCallback()
            )
            setSwitchHint(true)
        }
    }

    /**
     * Listener passed to TapTargetView; it keeps the default dismissal handling unchanged.
     */
    class SwitchHintCallback : TapTargetView.Listener() {
        override fun onTargetDismissed(view: TapTargetView?, fromUser: Boolean) {
            super.onTargetDismissed(view, fromUser)
        }
    }

}
