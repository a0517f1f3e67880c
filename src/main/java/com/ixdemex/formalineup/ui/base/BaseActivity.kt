/*
 * Abstract base activity that wraps its context with the stored language and a font-inflating
 * wrapper, sets the window's layout direction and starts banner loading through a shared
 * BaseViewModel. It also reads and writes the stored hint flags. Timer broadcasts from
 * TimerService reach the inner receiver, which pushes to the app-wide timerEvents LiveData and
 * records the end through the view model. The receiver follows onStart and onStop only after a
 * subclass has called startTimerReceiver.
 */
package com.ixdemex.formalineup.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import com.ixdemex.formalineup.data.local.AppPreferences
import com.ixdemex.formalineup.utils.LocaleContextWrapper
import com.ixdemex.formalineup.utils.TimerService
import com.ixdemex.winjibug.Survaly
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity : AppCompatActivity(), ViewCallback {
    val baseViewModel: BaseViewModel by viewModel()
    /**
     * Set only by startTimerReceiver and never cleared, so once a screen opts in, the receiver is
     * registered on every onStart and unregistered on every onStop.
     */
    private var isReceiverRegistered = false

    companion object {
        /**
         * Lives in the companion, so it is shared by every activity instance: an observer in any
         * screen sees a timer end, whichever screen's receiver got the broadcast.
         */
        val timerEvents = MutableLiveData<Boolean>()
    }

    private val preferences: AppPreferences by inject()

    private val timerReceiver = TimerBroadcast()


    /**
     * Copying the base context's configuration keeps the locale set in attachBaseContext, and the
     * saved uiMode keeps the requested night mode. A null argument is passed through unchanged.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Take the base context's configuration but keep the requested uiMode
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The non-null assertion throws if the framework hands over a null context.
        super.attachBaseContext(
            wrapWithLocale(newBase!!)
        )
    }

    /**
     * Wrap Context with ViewPumpContextWrapper to intercept views creation ( for Typeface purpose )
     * or CalligraphyContextWrapper for font support
     * plus LocaleContextWrapper for Locale management  (language change support)
     */
    fun wrapWithLocale(context: Context): ContextWrapper {
        // ViewPump above SDK 25, Calligraphy on older versions
        return if (Build.VERSION.SDK_INT > 25) {
            // Both branches build the same locale wrapper from preferences.getLang(); only the
            // outer font wrapper differs, and API 26 and up get ViewPump.
            ViewPumpContextWrapper.wrap(
                LocaleContextWrapper.wrap(
                     context,
                    Locale(preferences.getLang())
                )
            )
        } else
            CalligraphyContextWrapper.wrap(
                LocaleContextWrapper.wrap(
                    context,
                    Locale(preferences.getLang())
                )
            )
    }

    /**
     * The hint flags are read and written straight through AppPreferences, so their values outlast
     * this activity.
     */
    fun isChangeHint():Boolean = preferences.isChangeHint()
    fun isPlayerClickHint():Boolean = preferences.isPlayerClickHint()
    fun isPlayerHoldHint():Boolean = preferences.isPlayerHoldHint()
    fun isSwitchHint():Boolean = preferences.isSwitchHint()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the banner request; results arrive on the view model's ad LiveData fields.
        baseViewModel.getAds()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        applyLayoutDirection()
        // ViewPump is initialised again in each activity's onCreate with a default Calligraphy
        // config, which the ViewPumpContextWrapper attached earlier uses.
        ViewPump.run {
            init(builder().apply {
                addInterceptor(CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .build()))
            }.build())
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

    }

    override fun showMessage(err: Int) {

    }

    /** Screens with a view model of their own start observing it here, from their onCreate. */
    open fun observeViewModel() {}

    override fun onStart() {
        super.onStart()
        if (isReceiverRegistered) registerReceiver(
            timerReceiver,
            IntentFilter(TimerService.broadcastAction)
        )
    }

    override fun onStop() {
        super.onStop()
        if (isReceiverRegistered) unregisterReceiver(timerReceiver)
    }

    /**
     * Registers at once and sets the flag, so later onStart and onStop calls keep the registration
     * in step with visibility.
     */
    fun startTimerReceiver() {
        isReceiverRegistered = true
        registerReceiver(timerReceiver, IntentFilter(TimerService.broadcastAction))
    }

    fun setChangeHint(isShown: Boolean) {
        preferences.setChangeHint(isShown)

    }

    fun setPlayerClickHint(isShown: Boolean) {
        preferences.setPlayerClickHint(isShown)

    }

    fun setPlayerHoldHint(isShown: Boolean) {
        preferences.setPlayerHoldHint(isShown)

    }

    fun setSwitchHint(isShown: Boolean) {
        preferences.setSwitchHint(isShown)

    }

    private fun applyLayoutDirection() {
        // The language comes from the view model here, while wrapWithLocale reads it from
        // AppPreferences; for example "ar" gives right-to-left and "en" gives left-to-right.
        Survaly.setLocale(Locale(baseViewModel.getLanguage()))
        if (baseViewModel.getLanguage() == "ar")
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        else
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR

    }


    inner class TimerBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // For a receiver registered without a handler, onReceive runs on the main thread, so
            // setValue is allowed here.
            timerEvents.setValue(true)
            baseViewModel.setTimerEnded(true)
        }

    }
}
