/*
 * Bundles three executors shared by the app: one background thread for disk work, a pool of three
 * threads for network work, and one that posts to the main thread. Each can be swapped through the
 * constructor.
 */
package com.ixdemex.winjibug.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal open class AppExecutors(
    val diskIO: Executor = SingleThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(3),
    val mainThread: Executor = MainThreadExecutor()
) {

    private class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private class SingleThreadExecutor : Executor {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        override fun execute(command: Runnable) {
            executor.execute(command)
        }
    }
}
