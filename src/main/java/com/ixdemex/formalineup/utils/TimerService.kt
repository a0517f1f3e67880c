/*
 * Runs a one-minute countdown in the background, logs the remaining seconds and announces
 * completion with a broadcast. The timer exists only between onCreate and onDestroy. onBind
 * returns null, so the service is started, not bound.
 */
package com.ixdemex.formalineup.utils

import android.app.Service
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log

class TimerService : Service() {
    private var timer: CountDownTimer? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(tag, "Service Starting")

        // Runs for 60 seconds with a tick every second; the broadcast is sent once, on finish,
        // unless the service is destroyed first.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i(tag, "seconds remaining: " + millisUntilFinished / 1000)
            }

            override fun onFinish() {
                Log.i(tag, "done!")
                sendBroadcast(Intent(broadcastAction))
            }
        }.start()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        val tag = TimerService::class.simpleName
        /**
         * This is a var, so receivers must register for whatever value it holds when onFinish
         * sends the broadcast.
         */
        var broadcastAction = "com.ixdemex.mobiscore.utils.TimerService_br"

    }
}
