/*
 * Builds and shows the app's dialogs, each inflating its own layout, wiring click handlers and
 * calling show() itself. Callers pass callbacks that run on the user's choice, and the handlers
 * mostly dismiss the dialog right after the callback. Only the download progress dialog is
 * returned, so its caller can keep it and close it later.
 */
package com.ixdemex.formalineup.utils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixdemex.formalineup.AppResourceIds
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ui.editLineUp.adapters.FormationAdapter
import com.ixdemex.winjibug.Survaly

/**
 * The adapter is attached to the dialog's list on each call and its selection listener is
 * overwritten, so when one adapter is shared, only the most recently opened dialog receives
 * selections.
 */
fun showFormationDialog(
    context: Context,
    adapter: FormationAdapter,
    preselect: Boolean,
    onItemSelected: (position: Int, formationId: Int) -> Unit
) {
    val formationDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_with_rv, null)
    val formationDialog = AlertDialog.Builder(
        context
    ).setView(formationDialogView).create()

    formationDialogView.findViewById<RecyclerView>(AppResourceIds.IdResources.formation_rv).adapter = adapter
    formationDialogView.findViewById<RecyclerView>(AppResourceIds.IdResources.formation_rv).layoutManager =
        LinearLayoutManager(context)

    // With preselect, the selection is forced to index 6 before the scroll below, so the list
    // opens at that row; otherwise the adapter's existing selectedPosition decides where it opens.
    if (preselect) {
        adapter.selectedPosition = 6
    }
    adapter.onItemSelectedListener = { position, resourceId ->
        onItemSelected(position, resourceId)
        formationDialog.dismiss()
    }
    formationDialogView.findViewById<RecyclerView>(AppResourceIds.IdResources.formation_rv)
        .scrollToPosition(adapter.selectedPosition)
    formationDialog.show()

    // Sized after show(), with full width and a fixed height of 800 pixels.
    formationDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 800)
}


fun showConfirmDialog(context: Context, title: String, positiveBtnFun: () -> Unit) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(title)

    // Runs positiveBtnFun before dismissing; the No button only dismisses.
    builder.setPositiveButton(context.getString(R.string.yes)) { dialogInterface, _ ->
        positiveBtnFun()
        dialogInterface.dismiss()
    }

    builder.setNegativeButton(context.getString(R.string.no), DismissListener)
    builder.create().show()
}

fun showDownloadProgressDialog(context: Context): AlertDialog {
    val downloadInfoDialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null)
    val alertDialog = AlertDialog.Builder(
        context
    ).setView(downloadInfoDialogView).create()
    val dialogNegativeBt = downloadInfoDialogView.findViewById<TextView>(R.id.dialog_negative_bt)
    dialogNegativeBt.setOnClickListener {
        // hide() keeps the dialog alive instead of dismissing it, so the returned instance can be
        // shown again.
        alertDialog.hide()
    }
    alertDialog.show()
    return alertDialog
}


fun showRatingDialog(context: Context, rating: Float, rateDoneCallback: () -> Unit) {
    val ratingDialog = android.app.AlertDialog.Builder(context).create()
    // Ratings of 4 or more go to the store prompt and lower ones to the issue report: 4.0 opens
    // the store view and 3.9 the report view. Each click logs an analytics event, calls
    // rateDoneCallback and dismisses.
    if (rating >= 4) {
        val ratingPlaystoreDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_rate_playstore, null, false)
        ratingDialog.setView(ratingPlaystoreDialogView)
        val rateStoreTv: TextView = ratingPlaystoreDialogView.findViewById(AppResourceIds.IdResources.rate_store_tv)
        rateStoreTv.setOnClickListener {
            FirebaseAnalytics.getInstance(context).logEvent("rating_playstore", Bundle())
            openAppStore(context, context.packageName)
            rateDoneCallback()
            ratingDialog.dismiss()
        }
    } else {
        val ratingSurvalyDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_rate_survaly, null, false)
        ratingDialog.setView(ratingSurvalyDialogView)
        val rateSurvalyTv: TextView = ratingSurvalyDialogView.findViewById(AppResourceIds.IdResources.rate_survaly_tv)
        rateSurvalyTv.setOnClickListener {
            // Passes the rating so the report carries the score the user gave.
            Survaly.SurvalyHolder.reportIssueAfterRating(rating)
            rateDoneCallback()
            FirebaseAnalytics.getInstance(context).logEvent("rating_survaly", Bundle())
            ratingDialog.dismiss()
        }
    }
    ratingDialog.show()
}



fun showTechnicalIssueDialog(context: Context) {
    val builder = AlertDialog.Builder(context)
    val view: View = LayoutInflater.from(context).inflate(R.layout.technical_issue_dialog, null, false)
    builder.setView(view)
    val dialog = builder.create()
    dialog.show()

    // The button is wired after show(), which works because the inflated view reference is still
    // held here.
    val okTv: AppCompatButton = view.findViewById(AppResourceIds.IdResources.ok_tv)
    okTv.setOnClickListener {
        dialog.dismiss()
    }
}
