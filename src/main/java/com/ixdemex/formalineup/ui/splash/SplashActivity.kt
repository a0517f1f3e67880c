/*
 * Prepares the app on launch and then hands off to another screen. On first run it applies and
 * stores a language, then records the installed version code and starts the feature load. The
 * version code is stored in the SplashViewModel companion before loadFeatures is called, because
 * the rating logic there compares against it. A launch URI is routed by its last path segment and
 * forwarded on the next intent, and without one the home screen opens. Both branches end with
 * finishAffinity.
 */
package com.ixdemex.formalineup.ui.splash

import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.os.ConfigurationCompat
import com.ixdemex.formalineup.data.local.entities.TeamEntity
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.ui.editLineUp.EditLineUpActivity
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.utils.InputLocaleHelper
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {
    private val viewModel: SplashViewModel by viewModel()

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // An empty stored language means none has been chosen yet. The first system locale's
        // language is used, or "en" when the default locale reports no language.
        if (viewModel.getLanguage().isEmpty()){
            InputLocaleHelper.setLocale(this,  if (Locale.getDefault().language.isEmpty()) "en" else ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0).language)
            viewModel.setLanguage(if (Locale.getDefault().language.isEmpty()) "en" else ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0).language)
        }
        SplashViewModel.appVersionCode = PackageInfoCompat.getLongVersionCode(
            packageManager.getPackageInfo(packageName, 0)
        ).toInt()
        viewModel.loadFeatures()
        // Resets the home screen's stored team selection to none before it opens.
        HomeActivity.selectedTeamPosition = -1

        if (intent.data != null) {
            val data: Uri = intent.data!!
            // Any other segment starts nothing, and the splash still finishes.
            when(data.lastPathSegment){
                "Home" -> {
                    val intent2 = HomeActivity.createIntent(this)
                    intent2.data = intent.data
                    startActivity(intent2)
                }
                "editPlayers" -> {
                    val intent2 = EditLineUpActivity.createIntent(this, TeamEntity(-1, "", "", "", ""))
                    intent2.data = intent.data
                    startActivity(intent2)
                }
            }
            finishAffinity()
        }else {
            startActivity(HomeActivity.createIntent(this))
            EditLineUpActivity.unusedFlag = true
            finishAffinity()
        }
    }
}
