/*
 * Runs the lineup editor: a three-tab pager whose apply button saves one pitch slot, a new team or
 * an existing team, and whose back handling resets the editor and leaves. Most state lives in
 * static fields of this companion and of PlayersFragment, SettingFragment, HomeActivity,
 * LeagueHolder and App, so other screens read and reset the same values. The apply click picks a
 * view model call, and the observers in observeViewModel react to the results, turning chosen
 * players, kept slots and emptied places into at least eleven player entities for addPlayers.
 * hasChanged tells the teamUpdate observer whether to rebuild players or just leave. isApplying
 * makes onBackPressed leave and reopen Home, and onCreate listens to App.timerSubject until
 * onDestroy.
 */
package com.ixdemex.formalineup.ui.editLineUp

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.data.models.editLineup.TeamsData
import com.ixdemex.formalineup.ui.CustomViewPager
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.ui.editLineUp.adapters.LineupPagerAdapter
import com.ixdemex.formalineup.ui.editLineUp.fragments.GardensFragment
import com.ixdemex.formalineup.ui.editLineUp.fragments.PlayersFragment
import com.ixdemex.formalineup.ui.editLineUp.fragments.SettingFragment
import com.ixdemex.formalineup.ui.editLineUp.LeagueHolder
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.utils.InputLocaleHelper
import com.ixdemex.formalineup.utils.getResourceUri
import com.ixdemex.formalineup.utils.loadInterstitialAd
import com.ixdemex.formalineup.utils.showTechnicalIssueDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditLineUpActivity : BaseActivity() {
    val viewModel: EditLineupViewModel by viewModel()

    /**
     * Holds the timer subscription made in onCreate; it is null until then and disposed in
     * onDestroy.
     */
    private var disposable: Disposable? = null
    var currentTabIndex = 0
    var teamIndex = -1
    /**
     * Entities built by the teamUpdate or createdTeam observer and handed to addPlayers in one
     * call; the observers append to it rather than replace it.
     */
    var playerEntities: MutableList<PlayerEntity> = mutableListOf()
    /**
     * Set once a save has finished; onBackPressed then skips collapsing sheets, starts
     * HomeActivity and finishes.
     */
    var isApplying = false
    /**
     * Set by the removeResult observer; the teamUpdate observer rebuilds and saves players only
     * while it is true, and otherwise leaves the screen.
     */
    var hasChanged = false
    /**
     * pickedInGoal, storedInGoal and keptInGoal hold goal ("0-0") entries from new picks, from
     * lineup entries that no pick matches, and from picks already stored, in that order; the
     * result observers fill them.
     */
    var pickedInGoal: List<TeamsData> = mutableListOf()
    var storedInGoal: List<TeamsData> = mutableListOf()
    var keptInGoal: List<TeamsData> = mutableListOf()
    /**
     * The apply click points addedPlayers at PlayersFragment.savedSelectedPlayers and adds it to
     * pendingPlayers, while originalPlayers collects selectedPlayers on each click for the
     * comparison that decides whether players changed.
     */
    var addedPlayers: ArrayList<TeamsData> = arrayListOf()
    var pendingPlayers: MutableList<TeamsData> = arrayListOf()
    var originalPlayers: MutableList<TeamsData> = arrayListOf()

    /**
     * Back first closes an expanded bottom sheet, the players sheet before the settings sheet;
     * only when neither is open, or a save is applying, does it reset the editor and finish.
     */
    override fun onBackPressed() {
        if (PlayersFragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED && !isApplying) {
            PlayersFragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (SettingFragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED && !isApplying) {
            SettingFragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // This throws if teamData.tid is null; a new team carries -1 here.
            HomeActivity.selectedTeamId = teamData.tid!!
            // Only an existing team, with a tid other than -1, clears the first-open flag, and
            // only while that flag is still set.
            if (teamData.tid != -1 && viewModel.isFirstOpen()) {
                viewModel.setFirstOpen(false)
            }
            // These statics outlive the activity, so they are cleared here for the next opening to
            // start empty.
            HomeActivity.editingLineup = false
            SettingFragment.formationChanged = false
            SettingFragment.setLoading(false)
            GardensFragment.onSelectionChanged(false)
            hasChanged = false

            viewModel.lineupPitchPlayers = arrayListOf()
            viewModel.emptySlots = arrayListOf()
            selectedPlayers = arrayListOf()
            LeagueHolder.leagues = arrayListOf()

            // After a save, HomeActivity is started again before this screen finishes; a plain
            // back only finishes.
            if (isApplying) {
                startActivity(HomeActivity.createIntent(this))
            }
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
    }

    /**
     * setupViews runs before observeViewModel, so teamData, the view callback and the views exist
     * before any result observer can run.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_editelineup)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        setupViews()
        observeViewModel()
        // The snackbar is indefinite and starts with empty text; AdCountdownConsumer sets its
        // text and visibility on each timer tick.
        App.snackbar = Snackbar.make(
            findViewById<RelativeLayout>(IdResources.editLineupContainer),
            "",
            Snackbar.LENGTH_INDEFINITE
        )

        // This subscribes at most once per activity instance; onDestroy disposes it.
        if (disposable == null) {
            // subscribeOn(io) only moves the subscribe call; observeOn(mainThread) delivers each
            // tick on the main thread, where the snackbar view can be touched, and errors go to
            // ErrorIgnoringConsumer instead of being reported by RxJava as unhandled.
            disposable = App.timerSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdCountdownConsumer.instance, ErrorIgnoringConsumer.instance)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription so ticks stop reaching the snackbar once this screen is gone.
        disposable?.dispose()
    }

    /**
     * Reads the launch extras into the companion, builds the pager and its tabs, picks the start
     * page, and wires the apply and back buttons.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setupViews() {
        density = resources.displayMetrics.density

        // A missing team extra gives a blank team with tid -1, which the apply click treats as a
        // new team to create.
        teamData = intent.getParcelableExtra(teamExtraKey) ?: TeamEntity(-1, "", "", "", "")
        playerPosition = intent?.getStringExtra(positionExtraKey) ?: ""
        // An empty position and -1 mean no single slot is being edited.
        playerId = intent?.getIntExtra(playerIdExtraKey, -1) ?: -1
        isCustomFormation = teamData.custom

        viewModel.viewCallback = this

        val adapter = LineupPagerAdapter(
            supportFragmentManager,
            SettingFragment.createFragment(),
            GardensFragment.newInstance(),
            PlayersFragment.newInstance()
        )

        findViewById<CustomViewPager>(IdResources.viewPager).adapter = adapter
        findViewById<CustomViewPager>(IdResources.viewPager).offscreenPageLimit = -1
        findViewById<CustomViewPager>(IdResources.viewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById(IdResources.tabView))
        )
        // setupWithViewPager builds the tabs from the adapter, so icons are set after it; the
        // first tab's starting tint is set by hand because the selection listener below is not yet
        // attached.
        findViewById<TabLayout>(IdResources.tabView).setupWithViewPager(findViewById(IdResources.viewPager))
        findViewById<TabLayout>(IdResources.tabView).getTabAt(0)?.setIcon(R.drawable.ic_setting)
        findViewById<TabLayout>(IdResources.tabView).getTabAt(1)?.setIcon(R.drawable.ic_ball)
        findViewById<TabLayout>(IdResources.tabView).getTabAt(2)?.setIcon(R.drawable.ic_garden)
        findViewById<TabLayout>(IdResources.tabView).getTabAt(0)?.icon?.setTint(
            resources.getColor(
                R.color.colorPrimary
            )
        )

        // A selected tab is tinted primary and an unselected one dark gray; selection also sets
        // the toolbar title, posts the tab index to positionLiveData, with 0 for a null tab, and
        // hides the keyboard.
        findViewById<TabLayout>(IdResources.tabView).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.icon?.setTint(resources.getColor(R.color.dark_gray))
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.icon?.setTint(resources.getColor(R.color.colorPrimary))

                if (currentTabIndex == 1) {
                    if (teamIndex == App.adCounter) {
                        loadInterstitialAd(this@EditLineUpActivity, App.nextBanner)
                        App.adCounter = 0
                    } else {
                        App.adCounter++
                    }
                }

                when (tab?.position) {
                    0 -> findViewById<TextView>(IdResources.toolbar_title).text = getString(R.string.edit_lineup)
                    1 -> findViewById<TextView>(IdResources.toolbar_title).text = getString(R.string.edit_players)
                    2 -> findViewById<TextView>(IdResources.toolbar_title).text = getString(R.string.edit_playground)
                }

                positionLiveData.postValue(tab?.position ?: 0)
                InputLocaleHelper.hideKeyboard(this@EditLineUpActivity)
            }
        })

        if (intent.data != null) {
            findViewById<CustomViewPager>(IdResources.viewPager).currentItem = 1
        } else {
            findViewById<CustomViewPager>(IdResources.viewPager).currentItem = 0
        }

        // During a single-slot edit the pager opens on the second page, and the first and third
        // tab views, children of the TabLayout's first child, are disabled so they take no taps;
        // otherwise they are enabled again.
        if (HomeActivity.editingLineup) {
            findViewById<CustomViewPager>(IdResources.viewPager).currentItem = 1
            (findViewById<TabLayout>(IdResources.tabView).getChildAt(0) as ViewGroup).getChildAt(0).isEnabled = false
            (findViewById<TabLayout>(IdResources.tabView).getChildAt(0) as ViewGroup).getChildAt(2).isEnabled = false
        } else {
            (findViewById<TabLayout>(IdResources.tabView).getChildAt(0) as ViewGroup).getChildAt(0).isEnabled = true
            (findViewById<TabLayout>(IdResources.tabView).getChildAt(0) as ViewGroup).getChildAt(2).isEnabled = true
        }

        // Any change in the pager's drag or settle state hides the keyboard.
        findViewById<CustomViewPager>(IdResources.viewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {
                    InputLocaleHelper.hideKeyboard(this@EditLineUpActivity)
                }
            })

        // The button is disabled at once so a second tap cannot start another save; only the
        // missing-pick path below enables it again.
        findViewById<Button>(IdResources.applyChangesBtn).setOnClickListener {
            findViewById<Button>(IdResources.applyChangesBtn).isEnabled = false
            findViewById<Button>(IdResources.applyChangesBtn).isClickable = false

            // addedPlayers becomes the same list as PlayersFragment.savedSelectedPlayers, not a
            // copy of it.
            addedPlayers = PlayersFragment.savedSelectedPlayers
            pendingPlayers = selectedPlayers
            pendingPlayers.addAll(addedPlayers)
            originalPlayers.addAll(selectedPlayers)

            // A single-slot edit writes one row: the row id from playerId, the first pick's id,
            // name and image, its position mapped from "Defender", "Attacker" or "Midfielder" with
            // anything else as goalkeeper, and the slot from playerPosition; later picks are
            // ignored.
            if (HomeActivity.editingLineup && teamData.tid != null) {
                if (addedPlayers.isNotEmpty()) {
                    viewModel.updatePlayer(
                        PlayerEntity(
                            playerId,
                            addedPlayers[0].id,
                            addedPlayers[0].name,
                            when (addedPlayers[0].position) {
                                "Defender" -> App.defenderPosition
                                "Attacker" -> App.attackerPosition
                                "Midfielder" -> App.midfielderPosition
                                else -> App.goalkeeper
                            },
                            "",
                            addedPlayers[0].image,
                            playerPosition,
                            teamData.tid!!
                        )
                    )
                    // Clearing these keeps a later opening from editing the same slot again.
                    HomeActivity.editingLineup = false
                    playerPosition = ""
                    playerId = -1
                } else {
                    // With no pick there is nothing to write, so the user is told and the button
                    // becomes usable again.
                    Toast.makeText(this, getString(R.string.select_player), Toast.LENGTH_LONG).show()
                    findViewById<Button>(IdResources.applyChangesBtn).isEnabled = true
                    findViewById<Button>(IdResources.applyChangesBtn).isClickable = true
                }
            } else {
                // Emptying storedPlayers for a new team makes the createdTeam observer treat every
                // pick as new.
                if (teamData.tid == -1) {
                    PlayersFragment.storedPlayers = emptyList()
                }

                // This branch covers a new team or a team with no stored players: a team is
                // created when name and formation are blank with no picks, or when the tid is -1;
                // otherwise removePlayers is called for the existing tid.
                if (teamData.tid == -1 || PlayersFragment.storedPlayers.isEmpty()) {
                    // Empty fields get defaults: formation "4-3-3", playground garden_1, and a
                    // name of the team string plus teamCount + 1; for example, teamCount 3 gives
                    // suffix 4. setTeamCount stores that same number.
                    if ((teamData.teamName == "" || teamData.teamName == null) && (teamData.formation == null || teamData.formation == "") && PlayersFragment.savedSelectedPlayers.isEmpty()) {
                        if (teamData.formation == "" || teamData.formation == null) {
                            teamData.formation = "4-3-3"
                        }

                        if (teamData.playground == "" || teamData.playground == null) {
                            teamData.playground = getResourceUri(R.drawable.garden_1)
                        }

                        if (teamData.teamName == "" || teamData.teamName == null) {
                            teamData.teamName = getString(R.string.team) + " ${viewModel.getTeamCount() + 1}"
                            viewModel.setTeamCount(viewModel.getTeamCount() + 1)
                        }

                        // Rebuilding from the three fields leaves tid and the remaining fields at
                        // their constructor defaults; the createdTeam observer later writes the
                        // new id into tid.
                        teamData = TeamEntity(
                            teamName = teamData.teamName,
                            formation = teamData.formation,
                            playground = teamData.playground
                        )
                        viewModel.createTeam(teamData)
                    } else {
                        // The same defaults, here for a new team that already has a name, a
                        // formation or picks.
                        if (teamData.tid == -1) {
                            if (teamData.formation == "" || teamData.formation == null) {
                                teamData.formation = "4-3-3"
                            }

                            if (teamData.playground == "" || teamData.playground == null) {
                                teamData.playground = getResourceUri(R.drawable.garden_1)
                            }

                            if (teamData.teamName == "" || teamData.teamName == null) {
                                teamData.teamName = getString(R.string.team) + " ${viewModel.getTeamCount() + 1}"
                                viewModel.setTeamCount(viewModel.getTeamCount() + 1)
                            }

                            teamData = TeamEntity(
                                teamName = teamData.teamName,
                                formation = teamData.formation,
                                playground = teamData.playground
                            )
                            viewModel.createTeam(teamData)
                        } else {
                            viewModel.removePlayers(teamData.tid!!)
                        }
                    }
                } else {
                    // With stored players, the picks are compared two ways: pendingPlayers against
                    // originalPlayers, then savedSelectedPlayers against storedPlayers; any
                    // difference calls removePlayers, otherwise only the team row is updated.
                    if (pendingPlayers == originalPlayers) {
                        if (PlayersFragment.savedSelectedPlayers != PlayersFragment.storedPlayers) {
                            playersUnchanged = false
                            viewModel.removePlayers(teamData.tid!!)
                        } else {
                            playersUnchanged = true

                            // A formation change saves the team with custom false and enables
                            // HomeActivity.isMatchSettingEnabled; otherwise the stored custom flag
                            // is kept and the setting is disabled. Null name and playground become
                            // "" and a null formation "4-3-3". hasChanged stays false, so the
                            // teamUpdate observer only leaves the screen.
                            if (SettingFragment.formationChanged) {
                                viewModel.updateTeam(
                                    teamData.teamName ?: "",
                                    teamData.formation ?: "4-3-3",
                                    teamData.playground ?: "",
                                    teamData.tid!!,
                                    false
                                )
                                HomeActivity.isMatchSettingEnabled = true
                            } else {
                                viewModel.updateTeam(
                                    teamData.teamName ?: "",
                                    teamData.formation ?: "4-3-3",
                                    teamData.playground ?: "",
                                    teamData.tid!!,
                                    teamData.custom
                                )
                                HomeActivity.isMatchSettingEnabled = false
                            }
                        }
                    } else {
                        viewModel.removePlayers(teamData.tid!!)
                    }
                }
            }
        }

        findViewById<ImageView>(IdResources.backBtn).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so LiveData stops delivering results to
     * it once the activity is destroyed.
     */
    override fun observeViewModel() {
        // A true emptyState shows the technical-issue dialog; false is ignored.
        viewModel.emptyState.observe(this, Observer {
            if (it) {
                showTechnicalIssueDialog(this)
            }
        })

        // Marks players as changed, then saves the team row with defaults: a null or empty
        // formation becomes "4-3-3", an empty playground garden_1, and an empty name takes the
        // next team number, as on the apply path.
        viewModel.removeResult.observe(this, Observer {
            hasChanged = true

            var name = teamData.teamName ?: ""
            val formation = teamData.formation ?: "4-3-3"
            val playground = teamData.playground ?: ""

            val finalFormation = if (formation == "") "4-3-3" else formation
            val finalPlayground = if (playground == "") getResourceUri(R.drawable.garden_1) else playground

            if (name == "") {
                name = getString(R.string.team) + " ${viewModel.getTeamCount() + 1}"
                viewModel.setTeamCount(viewModel.getTeamCount() + 1)
            }

            viewModel.updateTeam(name, finalFormation, finalPlayground, teamData.tid!!, teamData.custom)
        })

        // Without hasChanged the team row was the only change, so the screen is left as an applied
        // save; with it, the lineup is rebuilt from the picks and written as at least eleven
        // entities.
        viewModel.teamUpdate.observe(this, Observer {
            if (!hasChanged) {
                isApplying = true
                onBackPressed()
            } else {
                var finalEleven = mutableListOf<TeamsData>()
                val freePlayers: MutableList<TeamsData> = mutableListOf()
                // The current lineup is LeagueHolder.leagues followed by lineupPitchPlayers.
                val lineupPlayers = mutableListOf<TeamsData>().apply {
                    addAll(LeagueHolder.leagues)
                    addAll(viewModel.lineupPitchPlayers)
                }
                val usedPgs = mutableListOf<TeamsData>()
                val chosenInSet = arrayListOf<TeamsData>()

                // Every match below compares id and playgroundPosition together, so the same
                // player in another place counts as a different entry.
                if (PlayersFragment.savedSelectedPlayers.isNotEmpty()) {
                    // usedPgs keeps lineup entries that no pick matches, that is, places whose
                    // holder was not chosen again.
                    for (i in lineupPlayers.toTypedArray()) {
                        if (PlayersFragment.savedSelectedPlayers.asSequence()
                                .filter { it.id == i.id && it.playgroundPosition == i.playgroundPosition }.toList()
                                .isEmpty()
                        ) {
                            usedPgs.add(i)
                        }
                    }

                    // Picks already among the stored candidates go to chosenInSet and are dropped
                    // from savedSelectedPlayers; the rest become freePlayers. Iterating an array
                    // copy keeps the removal safe.
                    for (i in PlayersFragment.savedSelectedPlayers.toTypedArray()) {
                        if (PlayersFragment.storedPlayers.asSequence()
                                .filter { it.id == i.id && it.playgroundPosition == i.playgroundPosition }.toList()
                                .isEmpty()
                        ) {
                            freePlayers.add(i)
                        } else {
                            chosenInSet.add(i)
                            PlayersFragment.savedSelectedPlayers.remove(i)
                        }
                    }

                    // "0-0" is the goalkeeper's place. Only the first entry in goal of each list is
                    // taken out here, and at most one of them is added back below.
                    storedInGoal = usedPgs.asSequence().filter { it.playgroundPosition == "0-0" }.toList()
                    pickedInGoal = freePlayers.asSequence().filter { it.playgroundPosition == "0-0" }.toList()
                    keptInGoal = chosenInSet.asSequence().filter { it.playgroundPosition == "0-0" }.toList()

                    // Taking these out keeps a goal entry out of the place handout below.
                    if (storedInGoal.isNotEmpty()) usedPgs.remove(storedInGoal[0])
                    if (pickedInGoal.isNotEmpty()) freePlayers.remove(pickedInGoal[0])
                    if (keptInGoal.isNotEmpty()) chosenInSet.remove(keptInGoal[0])

                    // Hand the positions left over to free players without one
                    for (i in usedPgs.toList().withIndex()) {
                        // Indexes pair the lists: with usedPgs [A at "1-2", B at "2-1"] and
                        // freePlayers [X, Y], X takes "1-2" and Y takes "2-1", whatever place they
                        // held, unless some free player shares that entry's id and has an empty
                        // place. Entries beyond the free list's size stay in usedPgs and are not
                        // written.
                        if (i.index < freePlayers.size) {
                            if (freePlayers.asSequence().filter { it.id == i.value.id && it.playgroundPosition == "" }
                                    .toList()
                                    .isEmpty()
                            ) {
                                freePlayers[i.index].playgroundPosition = i.value.playgroundPosition
                                usedPgs.remove(i.value)

                                // A place now filled is dropped from emptiedPositions so it is not
                                // also written as a blank slot below.
                                if (PlayersFragment.emptiedPositions.asSequence().contains(i.value.playgroundPosition)) {
                                    PlayersFragment.emptiedPositions.remove(i.value.playgroundPosition)
                                }

                                if (PlayersFragment.emptiedPositions.asSequence().contains(i.value.playgroundPosition)) {
                                    PlayersFragment.emptiedPositions.remove(i.value.playgroundPosition)
                                }
                            }
                        }
                    }
                }

                // finalEleven holds the new picks, then the picks already stored, then at most one
                // goal entry.
                finalEleven.addAll(freePlayers)
                finalEleven.addAll(chosenInSet)

                // The goal goes to pickedInGoal first, then storedInGoal, then keptInGoal.
                if (pickedInGoal.isNotEmpty()) {
                    finalEleven.add(pickedInGoal[0])
                } else if (storedInGoal.isNotEmpty()) {
                    finalEleven.add(storedInGoal[0])
                } else if (keptInGoal.isNotEmpty()) {
                    finalEleven.add(keptInGoal[0])
                }

                // Each entity gets a null first argument, unlike the single-slot edit, which
                // passes the row id from playerId.
                for (item in finalEleven) {
                    // Position strings map to App constants; any other value, including null,
                    // becomes App.goalkeeper. A goalkeeper picked without a place takes the
                    // keeper's "0-0", where Home looks for him.
                    playerEntities.add(
                        PlayerEntity(
                            null,
                            item.id,
                            item.name,
                            when (item.position) {
                                "Defender" -> App.defenderPosition
                                "Attacker" -> App.attackerPosition
                                "Midfielder" -> App.midfielderPosition
                                else -> App.goalkeeper
                            },
                            "",
                            item.image,
                            item.playgroundPosition.ifEmpty { if (item.position == "Goalkeeper") "0-0" else "" },
                            teamData.tid!!
                        )
                    )
                }

                // A goal place already held by an entity is not added again as a blank slot.
                if (PlayersFragment.emptiedPositions.contains("0-0") && playerEntities.asSequence()
                        .filter { it.pgPosition == "0-0" }.toList().isNotEmpty()
                ) {
                    PlayersFragment.emptiedPositions.remove("0-0")
                }

                // Net effect: emptiedPositions becomes a fresh copy, each remaining place gets a
                // blank entity with id -1 in it, and the list ends empty.
                if (PlayersFragment.emptiedPositions.isNotEmpty()) {
                    PlayersFragment.emptiedPositions = PlayersFragment.emptiedPositions.toList().toMutableList()

                    for (pgName in PlayersFragment.emptiedPositions.toTypedArray()) {
                        playerEntities.add(
                            PlayerEntity(
                                null,
                                -1,
                                "",
                                App.noPosition,
                                "",
                                "",
                                pgName,
                                teamData.tid!!
                            )
                        )
                        PlayersFragment.emptiedPositions.remove(pgName)
                    }
                }

                // Fill the lineup up to eleven entries
                if (playerEntities.size < 11) {
                    // Example: eight entities get three blank ones with no place. A padded lineup,
                    // or a full one whose first entity has no place, enables
                    // HomeActivity.isMatchSettingEnabled; a full one led by a placed entity
                    // disables it.
                    while (playerEntities.size < 11) {
                        playerEntities.add(
                            PlayerEntity(
                                null,
                                -1,
                                "",
                                App.noPosition,
                                "",
                                "",
                                "",
                                teamData.tid!!
                            )
                        )
                    }
                    HomeActivity.isMatchSettingEnabled = true
                } else if (playerEntities[0].pgPosition == "") {
                    HomeActivity.isMatchSettingEnabled = true
                } else {
                    HomeActivity.isMatchSettingEnabled = false
                }

                // A formation change enables the setting whatever the lineup holds.
                if (SettingFragment.formationChanged) {
                    HomeActivity.isMatchSettingEnabled = true
                }

                // After padding at least eleven entries exist, so index 0 is present. A placed
                // first entity on a custom formation saves the team with custom true, and clearing
                // hasChanged means a later teamUpdate only leaves the screen.
                if (playerEntities[0].pgPosition != "" && isCustomFormation) {
                    val name = teamData.teamName ?: ""
                    val formation = teamData.formation ?: "4-3-3"
                    val playground = teamData.playground ?: ""
                    val id = teamData.tid!!
                    viewModel.updateTeam(name, formation, playground, id, true)
                    hasChanged = false
                }

                viewModel.addPlayers(playerEntities)

                // After addPlayers, picks, pitch lists, formation and selection flags are cleared
                // so the next edit starts empty.
                PlayersFragment.savedSelectedPlayers = arrayListOf()
                viewModel.lineupPitchPlayers = arrayListOf()
                viewModel.emptySlots = arrayListOf()

                SettingFragment.formationChanged = false
                SettingFragment.setLoading(false)
                GardensFragment.onSelectionChanged(false)
                isCustomFormation = false
                finalEleven = arrayListOf()
            }
        })

        // Delete results need no handling on this screen; the observer ignores them.
        viewModel.teamDelete.observe(this, EmptyStringObserver.instance)

        // This repeats the teamUpdate rebuild for a newly created team. it.first is the new team
        // id, used for every entity and then stored in teamData.tid. There is no keptInGoal
        // fallback for the goal here.
        viewModel.createdTeam.observe(this, Observer {
            val finalEleven = mutableListOf<TeamsData>()
            val chosenPlayers = mutableListOf<TeamsData>().apply {
                addAll(LeagueHolder.leagues)
            }
            val extraPlayers = mutableListOf<TeamsData>()
            val usedPlayers = mutableListOf<TeamsData>()

            if (PlayersFragment.savedSelectedPlayers.isNotEmpty()) {
                // Here picks are split first, and the lineup, taken from LeagueHolder.leagues
                // only, is compared against the already trimmed picks, so lineup entries matching
                // a stored pick also land in usedPlayers.
                for (i in PlayersFragment.savedSelectedPlayers.toList()) {
                    if (PlayersFragment.storedPlayers.asSequence()
                            .filter { it.id == i.id && it.playgroundPosition == i.playgroundPosition }.toList()
                            .isEmpty()
                    ) {
                        extraPlayers.add(i)
                    } else {
                        PlayersFragment.savedSelectedPlayers.remove(i)
                    }
                }

                for (i in chosenPlayers.toList()) {
                    if (PlayersFragment.savedSelectedPlayers.asSequence()
                            .filter { it.id == i.id && it.playgroundPosition == i.playgroundPosition }.toList()
                            .isEmpty()
                    ) {
                        usedPlayers.add(i)
                    }
                }

                // Only the first goal entry of each list is taken out.
                storedInGoal = usedPlayers.asSequence().filter { it.playgroundPosition == "0-0" }.toList()
                pickedInGoal = extraPlayers.asSequence().filter { it.playgroundPosition == "0-0" }.toList()

                if (storedInGoal.isNotEmpty()) usedPlayers.remove(storedInGoal[0])
                if (pickedInGoal.isNotEmpty()) extraPlayers.remove(pickedInGoal[0])

                // The same index handout as in the teamUpdate path, but emptiedPositions is left
                // untouched.
                for (i in usedPlayers.toList().withIndex()) {
                    if (i.index < extraPlayers.size) {
                        if (extraPlayers.asSequence().filter { it.id == i.value.id && it.playgroundPosition == "" }
                                .toList().isEmpty()
                        ) {
                            extraPlayers[i.index].playgroundPosition = i.value.playgroundPosition
                            usedPlayers.remove(i.value)
                        }
                    }
                }
            }

            finalEleven.addAll(extraPlayers)
            // Entries left in usedPlayers are written too, after the new picks.
            finalEleven.addAll(usedPlayers)

            if (pickedInGoal.isNotEmpty()) {
                finalEleven.add(pickedInGoal[0])
            } else if (storedInGoal.isNotEmpty()) {
                finalEleven.add(storedInGoal[0])
            }

            for (item in finalEleven) {
                playerEntities.add(
                    PlayerEntity(
                        null,
                        item.id,
                        item.name,
                        when (item.position) {
                            "Defender" -> App.defenderPosition
                            "Attacker" -> App.attackerPosition
                            "Midfielder" -> App.midfielderPosition
                            else -> App.goalkeeper
                        },
                        "",
                        item.image,
                        item.playgroundPosition.ifEmpty { if (item.position == "Goalkeeper") "0-0" else "" },
                        it.first
                    )
                )
            }

            // As in teamUpdate, each emptied place becomes a blank entity, here under the new team
            // id.
            if (PlayersFragment.emptiedPositions.isNotEmpty()) {
                PlayersFragment.emptiedPositions = PlayersFragment.emptiedPositions.toList().toMutableList()

                for (pgName in PlayersFragment.emptiedPositions.toTypedArray()) {
                    playerEntities.add(
                        PlayerEntity(
                            null,
                            -1,
                            "",
                            App.noPosition,
                            "",
                            "",
                            pgName,
                            it.first
                        )
                    )
                    PlayersFragment.emptiedPositions.remove(pgName)
                }
            }

            // Fill the lineup up to eleven entries
            if (playerEntities.size < 11) {
                while (playerEntities.size < 11) {
                    playerEntities.add(
                        PlayerEntity(
                            null,
                            -1,
                            "",
                            App.noPosition,
                            "",
                            "",
                            "",
                            it.first
                        )
                    )
                }
                HomeActivity.isMatchSettingEnabled = true
            } else if (playerEntities[0].pgPosition == "") {
                HomeActivity.isMatchSettingEnabled = true
            } else {
                HomeActivity.isMatchSettingEnabled = false
            }

            if (SettingFragment.formationChanged) {
                HomeActivity.isMatchSettingEnabled = true
            }

            // At least eleven entries exist after padding; unlike teamUpdate, hasChanged is not
            // cleared here.
            if (playerEntities[0].pgPosition != "" && isCustomFormation) {
                val name = teamData.teamName ?: ""
                val formation = teamData.formation ?: "4-3-3"
                val playground = teamData.playground ?: ""
                viewModel.updateTeam(name, formation, playground, it.first, true)
            }

            // The new id is stored before leaving, so onBackPressed finds a tid for
            // HomeActivity.selectedTeamId.
            teamData.tid = it.first

            viewModel.addPlayers(playerEntities)

            PlayersFragment.savedSelectedPlayers = arrayListOf()
            viewModel.lineupPitchPlayers = arrayListOf()
            viewModel.emptySlots = arrayListOf()

            SettingFragment.formationChanged = false
            SettingFragment.setLoading(false)

            GardensFragment.onSelectionChanged(false)
            isCustomFormation = false
        })

        // addPlayers posts its success to errorMessage; that and a finished single-slot update both
        // leave the screen as an applied save.
        viewModel.errorMessage.observe(this, Observer {
            isApplying = true
            onBackPressed()
        })

        viewModel.playerUpdate.observe(this, Observer {
            isApplying = true
            onBackPressed()
        })
    }

    /**
     * Static state shared across instances of this screen; it persists between openings until code
     * resets it.
     */
    companion object Launcher {
        /**
         * The pitch slot and player row id of a single-slot edit, read from the launch extras; ""
         * and -1 mean none.
         */
        var playerPosition = ""
        var playerId = -1
        /**
         * Extra keys; only this class can reassign them.
         */
        var teamExtraKey = "Team"
            private set
        var positionExtraKey = "Player_position"
            private set
        var playerIdExtraKey = "player_id"
            private set
        /**
         * The team being edited; tid -1 marks a new one, and the createdTeam observer writes the
         * real id.
         */
        var teamData = TeamEntity()
        /**
         * Receives the selected tab index on each tab selection.
         */
        var positionLiveData: MutableLiveData<Int> = MutableLiveData()
            private set
        /**
         * Cleared by onBackPressed; the apply click adds the new picks to it through
         * pendingPlayers.
         */
        var selectedPlayers: MutableList<TeamsData> = arrayListOf()
        /**
         * Screen density set in setupViews; 0 until then.
         */
        var density = 0f
            private set
        /**
         * Copied from teamData.custom at setup and cleared after players are saved.
         */
        var isCustomFormation = false
        var currentFragment = ""
        /** Set by the splash screen when it opens Home without a link. */
        var unusedFlag = false
        /**
         * Set by the apply click: true when the picks equal the stored candidates.
         */
        var playersUnchanged = false
        lateinit var playerName: String

        /**
         * Builds the launch intent; setupViews reads the extras back, turning a missing team into
         * a blank new team, a missing position into "" and a missing player id into -1.
         */
        fun createIntent(context: Context, teamData: TeamEntity, position: String? = null, playerId: Int? = null)
                : Intent {
            return Intent(context, EditLineUpActivity::class.java).apply {
                putExtra(teamExtraKey, teamData)
                putExtra(positionExtraKey, position)
                putExtra(playerIdExtraKey, playerId)
            }
        }
    }
}
