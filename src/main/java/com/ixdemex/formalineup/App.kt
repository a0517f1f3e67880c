/*
 * An Application subclass that sets up Koin injection, the mobile ads SDK, Smartlook recording and
 * Survaly surveys at startup, then runs a repeating interstitial ad cycle. Each banner event from
 * HomeActivity.eventSubject builds adRepeater, a delay timer; when it ends, loadInterstitial loads
 * an ad and counts down on timerSubject before showing it. Closing the ad restarts adRepeater, so
 * the cycle of delay, load and show repeats. The ad, the snackbar, currentBanner and the app
 * instance live in companion fields that other code reads and sets.
 */
package com.ixdemex.formalineup

import android.content.Context
import android.os.CountDownTimer
import android.os.StrictMode
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.smartlook.sdk.smartlook.Smartlook
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.injection.databaseModule
import com.ixdemex.formalineup.injection.mainModule
import com.ixdemex.formalineup.injection.networkModule
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.winjibug.Invocation.SurvalyColorTheme
import com.ixdemex.winjibug.Survaly

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : MultiDexApplication() {
    private var loadDisposable: Disposable? = null
    lateinit var adRepeater: CountDownTimer

    /**
     * Publishes the instance as soon as it is built, so appContext works from any later code.
     * Reading appContext before this runs throws, because of the !! on a null instance.
     */
    init {
        instance = this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Koin has to be started before any injected dependency is resolved, which is why it comes
        // first in onCreate.
        startKoin {
            androidContext(this@App)
            modules(listOf(networkModule, mainModule, databaseModule))
        }
        MobileAds.initialize(this)
        Smartlook.setupAndStartRecording(getString(R.string.smartlok_api_key))

        Survaly.Builder(this, 3)
                .setPrimaryColor(R.color.colorPrimary)
                .setColorTheme(SurvalyColorTheme.SurvalyColorThemeLight)
                .build()
        // Installs an empty VM policy; the detection added to the builder afterwards is not applied
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        builder.detectFileUriExposure()

        var frequency = -1L
        // The null check keeps one subscription to the banner events even if this block is reached
        // again.
        if (loadDisposable == null) {
            loadDisposable = HomeActivity.eventSubject
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ banner ->
                        frequency = banner.frequency
                        // A frequency of zero or less falls back to 50, so the timer below waits
                        // 1000 * 50 = 50000 ms. A frequency of 30 would wait 30000 ms.
                        if (frequency <= 0) {
                            frequency = 50
                        };

                        // Each banner event assigns a fresh timer to adRepeater. Only onFinish
                        // does work; onTick is empty, so the 1100 ms interval has no effect.
                        adRepeater = object : CountDownTimer(1000 *frequency, 1100) {

                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                // isAdEnabled is false from the moment an interstitial is shown
                                // until it is closed, so a timer finishing in between does not
                                // load another ad.
                                if (isAdEnabled) {
                                    loadInterstitial(banner)
                                }
                            }

                        }.start()

                    }, IgnoreErrorConsumer())

        }

    }

    var isAdEnabled = true


    /**
     * Swallows stream errors. Under RxJava an error still ends the subscription, so after one, no
     * later banner event starts a timer.
     */
    private class IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable?) {
        }
    }



    /**
     * Loads an interstitial only when banner.enabled is 1, and does nothing for any other value.
     * adRepeater and snackbar must be initialised before the ad closes, since onAdClosed uses
     * both.
     */
    fun loadInterstitial(banner: Banner) {
        if (banner.enabled == 1) {
            interstitialAd = InterstitialAd(this)
            interstitialAd.adUnitId = banner.value
            interstitialAd.loadAd(AdRequest.Builder().build())
            var timer = 10;
            val timerCounter = object : CountDownTimer(10000, 1100) {

                // Emits the current count and then lowers it, never below 0, so listeners see 10,
                // 9, 8 and so on for as many ticks as the 10000 ms window allows.
                override fun onTick(millisUntilFinished: Long) {
                    timerSubject.onNext(timer);
                    if(timer > 0)
                    timer--
                }

                // The -1 tells timerSubject listeners that the countdown is over and the ad is on
                // screen.
                override fun onFinish() {
                    interstitialAd.show()
                    isAdEnabled = false;
                    timerSubject.onNext(-1);
                }

            }
            interstitialAd.adListener = object : AdListener() {

                override fun onAdLoaded() {
                    // The countdown starts only once the ad reports it is loaded, so show() in
                    // onFinish is called on a loaded ad.
                    if (interstitialAd.isLoaded) {
                        timerCounter.start()
                    } else {
                        Log.d("TAG", " Interstitial not loaded")
                    }


                }

                // Closing the ad re-enables ads and restarts the same adRepeater, which is what
                // makes the delay, load and show cycle loop.
                override fun onAdClosed() {
                    isAdEnabled = true;
                    adRepeater.start()
                    snackbar.dismiss()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // A failed load is retried once with currentBanner's unit id rather than the
                    // banner passed in. The retry's own failure only logs, so no further attempts
                    // follow.
                    if (currentBanner.enabled == 1) {
                        interstitialAd = InterstitialAd(this@App)
                        interstitialAd.adUnitId = currentBanner.value
                        interstitialAd.loadAd(AdRequest.Builder().build())
                        interstitialAd.adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                if (interstitialAd.isLoaded) {
                                    timerCounter.start()
                                }

                            }

                            override fun onAdClosed() {
                                isAdEnabled = true;
                                adRepeater.start()
                                snackbar.dismiss()
                            }

                            override fun onAdFailedToLoad(errorCode: Int) {
                                Log.d("", "")

                            }
                        }


                    }
                }
            }

        }
    }

    companion object {
        /**
         * A PublishSubject delivers only values emitted after a listener subscribes, so a late
         * subscriber misses earlier countdown numbers.
         */
        val timerSubject: Subject<Int> = PublishSubject.create()
        /**
         * Holds the ad created by the latest loadInterstitial call or retry. Reading it before the
         * first call throws.
         */
        lateinit var interstitialAd: InterstitialAd;
        val appContext get() = instance!!.applicationContext

        var instance: App? = null
        var currentBanner = Banner()
        var nextBanner = Banner()
        var adCounter = 0

        lateinit var snackbar: Snackbar

        /** Position codes (PlayerEntity.forward); the pitch fills its rows in this order. */
        const val goalkeeper = 0
        const val defenderPosition = 1
        const val midfielderPosition = 2
        const val attackerPosition = 3
        /** A slot with no player. */
        const val noPosition = 4

        val STATE_IDLE = 0
        val STATE_AD_LOADING = 1
        val STATE_AD_SHOWN = 2
        val STATE_AD_FAILED = 3
        val STATE_DONE = 4


    }


}
