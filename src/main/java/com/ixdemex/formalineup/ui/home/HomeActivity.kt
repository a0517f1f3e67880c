/*
 * Builds the home screen in onCreate by wiring views to HomeViewModel LiveData: teams fills the
 * drawer list, formationData rebuilds the pitch rows, playerPosition stores and redraws one moved
 * slot, and teamUpdateResult opens the player editor. bindSlot gives each slot a tap menu and a
 * long-press drag whose drop swaps two players through loadPlayerForPosition. Companion fields
 * carry the selected team and editing flags between screens. onCreate also sets up the rating
 * prompt, update check, social links, ads and the countdown snackbar, whose subscription onDestroy
 * disposes.
 */
package com.ixdemex.formalineup.ui.home

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.AppResourceIds.IdResources
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.editePlayer.EditPlayerActivity
import com.ixdemex.formalineup.utils.TimerService
import com.ixdemex.formalineup.utils.openUrl
import com.ixdemex.formalineup.utils.showTechnicalIssueDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Home: the saved teams in the drawer, and the selected team's line-up on the pitch, one row per
 * line of its formation with the goalkeeper at the bottom.
 */
class HomeActivity : BaseActivity() {

    /**
     * Resolved through Koin's viewModel delegate, so it survives configuration changes.
     */
    val homeViewModel: HomeViewModel by viewModel()
    /**
     * Created on first access by TeamListAdapterInjector; the empty name means no qualifier, and
     * no parameters are supplied.
     */
    val adapter: TeamListAdapter by lazy(TeamListAdapterInjector(this, "", null) { parametersOf() })

    /** Id of the team on the pitch. */
    var shownTeamId = -1
    /**
     * Only its size is read here: for example three entries draw rows 2, 1 and 0 from the top,
     * then the goalkeeper row.
     */
    var lineupIndices = mutableListOf<Int>()
    /** The player being dragged, or the one the slot menu hands to the player editor. */
    lateinit var draggedPlayer: PlayerEntity
    /**
     * Storage permissions for a save or download; onRequestPermissionsResult goes on only when
     * every one is granted.
     */
    val permissions = listOf(writePermission, Manifest.permission.READ_EXTERNAL_STORAGE)
    /** What a storage request with [requestCode] goes on with once allowed: the update's download or the save. */
    var afterStoragePermission: () -> Unit = {}
    /**
     * Assigned in onCreate and disposed in onDestroy, so the two must run in that order.
     */
    private lateinit var timerSubscription: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // A team tap stores its tid, with -1 for a null tid, reloads all teams so the observers
        // redraw, then closes the drawer.
        adapter.teamItemClick = { position, _ ->
            selectedTeamId = adapter.teams[position].tid ?: -1
            homeViewModel.loadAllTeams()
            findViewById<DrawerLayout>(IdResources.drawerView).closeDrawers()
        }
        adapter.editTeamClick = TeamItemMenu(this)
        // On first open the dimming view, start button and terms link appear, and the normal edit
        // button is hidden.
        if (homeViewModel.isFirstOpen()) {
            for (id in listOf(IdResources.dimmingView, IdResources.editLineupBtnStart, IdResources.termsAndConditionsTv))
                findViewById<View>(id).visibility = View.VISIBLE
            findViewById<View>(IdResources.editLineupBtn).visibility = View.GONE
        }
        // Opens the drawer from its start edge, the left one in left-to-right layouts.
        findViewById<View>(IdResources.menuBtn).setOnClickListener {
            findViewById<DrawerLayout>(IdResources.drawerView).openDrawer(GravityCompat.START)
        }
        // Both buttons open the line-up editor with a new TeamEntity built from -1 and empty
        // strings.
        for (id in listOf(IdResources.addNewTeamBtn, IdResources.editLineupBtnStart)) findViewById<View>(id).setOnClickListener {
            startActivity(EditLineUpActivity.createIntent(this, TeamEntity(-1, "", "", "", "")))
        }
        findViewById<View>(IdResources.editLineupBtn).setOnClickListener {
            // selectedTeam stays an empty TeamEntity until something assigns it, so this opens
            // whatever team it holds at the time of the tap.
            startActivity(EditLineUpActivity.createIntent(this, selectedTeam))
        }
        findViewById<View>(IdResources.saveBtn).setOnClickListener(SaveImageClickListener(this))
        findViewById<View>(IdResources.report_issue_tv).setOnClickListener { SurvalyInvoker.run() }

        homeViewModel.teams.observe(this, TeamsObserver(this))
        // The container is cleared first, so a repeated emission redraws the pitch rather than
        // stacking rows twice.
        homeViewModel.formationData.observe(this, Observer { (goalkeeper, rows, _) ->
            val container = findViewById<LinearLayout>(IdResources.rows_container)
            container.removeAllViews()
            // A missing row is drawn empty through orEmpty, and each row's players are ordered by
            // pgPosition.
            for (i in lineupIndices.indices.reversed()) addRow(container, rows[i].orEmpty().sortedBy { it.pgPosition })
            // Added last, so the goalkeeper always sits in the bottom row.
            addRow(container, listOf(goalkeeper))
            container.visibility = View.VISIBLE
        })
        // After a drop the ViewModel emits the player, his new slot and that slot's view; only
        // that view is rebound, not the whole pitch.
        homeViewModel.playerPosition.observe(this, Observer { (player, position, view) ->
            player.pgPosition = position
            // A null player id is sent as -1.
            homeViewModel.updatePlayerPlayGroundPosition(shownTeamId, player.id ?: -1, position)
            bindSlot(view, player)
        })
        // Only while addingPlayer or editingPlayer is set does a team update open the player
        // editor for draggedPlayer.
        homeViewModel.teamUpdateResult.observe(this, Observer {
            if (addingPlayer || editingPlayer) {
                // Both flags are cleared before starting the editor, so a later team update does
                // not open it again.
                addingPlayer = false
                editingPlayer = false
                startActivity(EditPlayerActivity.newIntent(this, draggedPlayer))
            }
        })
        // True shows the technical issue dialog; false does nothing.
        homeViewModel.emptyState.observe(this, Observer { if (it) showTechnicalIssueDialog(this) })
        // The rating bar: at once when the 60 s timer has already ended, else after it when start_timer is set.
        val rateBar = findViewById<View>(IdResources.rate_container)
        findViewById<RatingBar>(IdResources.rating).onRatingBarChangeListener = RatingListener(this)
        // Remind later records the choice, clears the ended flag and pushes false, so the bar
        // stays hidden until the timer reports true again.
        findViewById<View>(IdResources.remind_later_rating).setOnClickListener {
            homeViewModel.setRateLater(true)
            homeViewModel.setTimerEnded(false)
            timerEvents.value = false
            rateBar.visibility = View.GONE
        }
        // Only true shows the bar; false leaves its visibility as it is.
        timerEvents.observe(this, Observer { if (it) rateBar.visibility = View.VISIBLE })
        if (homeViewModel.isTimerEnded()) rateBar.visibility = View.VISIBLE
        else if (homeViewModel.isStartTimer()) {
            startService(Intent(this, TimerService::class.java))
            startTimerReceiver()
        }
        homeViewModel.versionUpdate.observe(this, VersionUpdateObserver(this))
        // toInt keeps the low 32 bits of the long version code, which is the plain versionCode
        // when no major part is set.
        homeViewModel.checkForUpdates(PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt())
        // Pairs each link LiveData with the view that opens it.
        for ((link, id) in listOf(homeViewModel.facebookLink to IdResources.fac_iv, homeViewModel.twitterLink to IdResources.twit_iv,
                homeViewModel.instagramLink to IdResources.insta_iv, homeViewModel.privacyLink to IdResources.privacy_policy_tv,
                homeViewModel.contactUsLink to IdResources.contact_us_tv))
            // Each new URL replaces that view's click listener; openUrl ignores a null URL.
            link.observe(this, Observer { url -> findViewById<View>(id).setOnClickListener { openUrl(url, this) } })
        // Only the first part of termsLink is used, for the terms text.
        homeViewModel.termsLink.observe(this, Observer { (terms, _) ->
            findViewById<View>(IdResources.termsAndConditionsTv).setOnClickListener { openUrl(terms, this) }
        })
        baseViewModel.homeBottomAd.observe(this, AdBannerObserver(this))
        // Forwards only enabled interstitial banners to eventSubject.
        baseViewModel.interstitialAd.observe(this, InterstitialBannerObserver)
        // The interstitial's countdown shows in this screen's snackbar.
        App.snackbar = Snackbar.make(findViewById(IdResources.homeContainer), "", Snackbar.LENGTH_INDEFINITE)
        // App.snackbar is assigned just above, so AdCountdownConsumer has a snackbar by the first
        // tick, which arrives on the main thread; errors go to IgnoreErrorConsumer.
        timerSubscription = App.timerSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(AdCountdownConsumer, IgnoreErrorConsumer)
        // Loads start only after every observer is registered.
        homeViewModel.loadAllTeams()
        homeViewModel.loadSocialLinks()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so no further tick reaches the snackbar of this screen.
        timerSubscription.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // HomeActivity.requestCode names the companion constant, since the parameter of the same
        // name shadows it; an empty result, as on a cancelled request, runs nothing.
        if (requestCode == HomeActivity.requestCode && grantResults.isNotEmpty()
                && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) afterStoragePermission()
    }

    /**
     * Builds one centered horizontal row of slots and appends it to the container.
     */
    private fun addRow(container: LinearLayout, players: List<PlayerEntity>) {
        val row = LinearLayout(this)
        row.gravity = Gravity.CENTER
        for (player in players)
            row.addView(bindSlot(layoutInflater.inflate(R.layout.pitch_player_item, row, false), player))
        // Height 0 with weight 1 gives every row an equal share of the container, so four rows get
        // a quarter each.
        container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** Shows [player] in a slot: tap opens the slot menu, a long press drags him onto another slot. */
    private fun bindSlot(view: View, player: PlayerEntity): View {
        // A playerId of -1 blanks the name, and the add button shows instead.
        view.findViewById<TextView>(IdResources.player_name_tv).text = if (player.playerId == -1) "" else player.playerName
        view.findViewById<TextView>(IdResources.player_number_tv).apply {
            text = player.shirtNum
            // GONE rather than INVISIBLE, so an empty shirt number takes up no space.
            visibility = if (player.shirtNum.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(IdResources.addBtn).visibility =
            if (player.playerId == -1) View.VISIBLE else View.GONE
        // The white circle shows while the image loads and also when loading fails.
        Glide.with(this).load(player.imagePath).placeholder(R.drawable.white_circle)
            .error(R.drawable.white_circle).into(view.findViewById<ImageView>(IdResources.player_iv))
        // Each tap builds a fresh popup whose listener gets this slot's player and view.
        view.setOnClickListener {
            val popup = PopupMenu(this, view)
            popup.menuInflater.inflate(R.menu.player_popup_menu, popup.menu)
            popup.setOnMenuItemClickListener(PlayerPopUpMenuListener(this, player, view))
            popup.show()
        }
        view.setOnLongClickListener {
            // draggedPlayer is set before the drag starts, since the drop on another slot reads
            // it; the slot view itself travels as localState.
            draggedPlayer = player
            ViewCompat.startDragAndDrop(view, ClipData.newPlainText("", ""), View.DragShadowBuilder(view), view, 0)
        }
        // Returns true for every drag event, as a view must accept ACTION_DRAG_STARTED to receive
        // the drop later.
        view.setOnDragListener { target, event ->
            if (event.action == DragEvent.ACTION_DROP && event.localState != target) {
                // A drop on another slot swaps the two players: each is asked for at the other's
                // position with the view to redraw; a drop on its own slot does nothing.
                homeViewModel.loadPlayerForPosition(draggedPlayer.id ?: -1, player.pgPosition, target)
                homeViewModel.loadPlayerForPosition(player.id ?: -1, draggedPlayer.pgPosition, event.localState as View)
            }
            true
        }
        return view
    }

    companion object {
        /**
         * The team the edit button opens; an empty TeamEntity until assigned.
         */
        var selectedTeam = TeamEntity()
        /** The team to show next; -1 shows the last one saved. */
        var selectedTeamId = -1
        var selectedTeamPosition = -1
        /** Set when the line-up's players have no places yet: they are placed by their position. */
        var isMatchSettingEnabled = false
        /**
         * Either flag makes the next team update open the player editor; the teamUpdateResult
         * observer clears both.
         */
        var addingPlayer = false
        var editingPlayer = false
        /** Set while the line-up editor fills one slot. */
        var editingLineup = false
        var isLineupEdited = false
        var clickHintShown = false
        /**
         * Request code for storage permission requests, checked in onRequestPermissionsResult.
         */
        const val requestCode = 100
        const val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        /**
         * Gets each enabled interstitial Banner from InterstitialBannerObserver; being a
         * PublishSubject, it gives subscribers only banners sent after they subscribe.
         */
        val eventSubject: Subject<Banner> = PublishSubject.create()

        /**
         * CLEAR_TOP brings back an existing HomeActivity in the task and finishes the activities
         * above it.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
