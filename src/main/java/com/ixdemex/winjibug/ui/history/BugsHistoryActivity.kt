/*
 * Shows the user's ticket history and a separate list of pending tickets, each in its own
 * RecyclerView, using LiveData from BugsHistoryViewModel. Tapping a history row opens ChatActivity
 * for that ticket's conversation. Tapping a pending ticket asks the view model to save it, after
 * first starting an FCM token update through WorkManager if no token is registered yet. The view
 * model's loading flag drives the pull-to-refresh spinner. Tickets are fetched once on creation
 * and again on every swipe.
 */
package com.ixdemex.winjibug.ui.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import com.ixdemex.winjibug.ColorRes
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.LayoutRes
import com.ixdemex.winjibug.Survaly
import com.ixdemex.winjibug.ViewIds
import com.ixdemex.winjibug.data.models.Conversation
import com.ixdemex.winjibug.ui.BaseActivity
import com.ixdemex.winjibug.ui.chat.ChatActivity

class BugsHistoryActivity : BaseActivity() {

    /**
     * First accessed when the activity registers it as a lifecycle observer in onCreate;
     * ViewModelProviders scopes it to this activity, so it survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[BugsHistoryViewModel::class.java]
    }

    private lateinit var bugsHistoryAdapter: TicketListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private val pendingTicketsAdapter: PendingTicketsAdapter by lazy {
        PendingTicketsAdapter()
    }

    /**
     * Looks the layout up on every call, so this may only be called after setContentView.
     */
    private fun setRefreshing(refreshing: Boolean) {
        val swipeRefresh = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefresh.isRefreshing = refreshing
    }

    override fun setupToolbarBackground() {
        super.setupToolbarBackground()
        // Only the dark theme changes the content background; other themes keep what the base
        // class set.
        if (Survaly.getInstance().colorTheme == SurvalyColorTheme.SurvalyColorThemeDark) {
            findViewById<View>(android.R.id.content)?.setBackgroundResource(ColorRes.bs_dark_background)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyColorTheme()

        // applyColorTheme runs before the layout is inflated so that inflation uses the chosen
        // theme.
        setContentView(LayoutRes.activity_bugs_history)
        setupToolbarBackground()
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            finish()
        }
        lifecycle.addObserver(viewModel)
        bugsHistoryAdapter = TicketListAdapter()
        // The listener receives an adapter position, so the ticket is read from the adapter's
        // current list at click time.
        bugsHistoryAdapter.onItemClickListener = { position ->
            val ticket = bugsHistoryAdapter.getItemAt(position)
            val conversation = Conversation(ticket.ticketId)
            val intent = Intent(this, ChatActivity::class.java).apply {
                // ChatActivity reads the conversation back from the extras under this key, so the
                // two must match.
                putExtra("conversation-extra", conversation)
            }
            startActivity(intent)
        }
        layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        findViewById<RecyclerView>(ViewIds.bugsHistoryRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.bugsHistoryRecyclerView).adapter = bugsHistoryAdapter
        findViewById<RecyclerView>(ViewIds.bugsHistoryRecyclerView).addItemDecoration(dividerItemDecoration)
        val pendingTicketsRecyclerView = findViewById<RecyclerView>(ViewIds.pendingTicketsRecyclerView)
        pendingTicketsAdapter.clickListener = { ticket ->
            if (!Survaly.isFcmRegistered()) {
                // Register the FCM token first and save the ticket once the work reports back
                val fcmToken = Survaly.getInstance().fcmToken
                val workId = Survaly.getInstance().ticketManager.updateFcmToken(fcmToken)
                // The LiveData emits on each state change of the work. isFinished is true for
                // succeeded, failed and cancelled work, so the ticket is saved in all three cases.
                WorkManager.getInstance().getWorkInfoByIdLiveData(workId)
                    .observe(this, Observer {
                        // This observer is bound to the activity's lifecycle, so the ticket is
                        // saved only if the activity is still alive when the work has finished.
                        if (it?.state?.isFinished == true) viewModel.saveTicket(ticket)
                    })

            } else {
                viewModel.saveTicket(ticket)
            }
        }
        pendingTicketsRecyclerView.adapter = pendingTicketsAdapter
        val pendingTicketsLayoutManager =
                LinearLayoutManager(this)
        pendingTicketsRecyclerView.layoutManager = pendingTicketsLayoutManager
        val pendingDividerItemDecoration = DividerItemDecoration(this, pendingTicketsLayoutManager.orientation)
        pendingTicketsRecyclerView.addItemDecoration(pendingDividerItemDecoration)
        // Null emissions are skipped, so the adapter keeps its previous list rather than being
        // cleared.
        viewModel.ticketSummaries.observe(this, Observer {
            if (it != null) {
                bugsHistoryAdapter.submitList(it)
            }
        })
        viewModel.getPendingTickets().observe(this, Observer {
            if (it != null) {
                pendingTicketsAdapter.submitList(it)
            }
        })
        // The spinner follows the view model's loading state rather than being reset inside the
        // refresh listener.
        viewModel.getLoading().observe(this, Observer { loading ->
            setRefreshing(loading)
        })
        // This is the initial fetch. The refresh listener below repeats the same call, and the
        // results arrive through the observers above.
        viewModel.getMyTickets()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            viewModel.getMyTickets()
        }
    }
}
