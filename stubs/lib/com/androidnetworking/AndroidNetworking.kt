// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which is not
// served: the download calls the app makes, over OkHttp 3, with the callbacks on the main thread.
package com.androidnetworking

import android.os.Handler
import android.os.Looper
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.androidnetworking.interfaces.DownloadProgressListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

object AndroidNetworking {
    private val client = OkHttpClient()

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String?) = DownloadBuilder(url, dirPath, fileName)

    class DownloadBuilder(private val url: String, private val dirPath: String, private val fileName: String?) {
        private var tag: Any? = null
        fun setTag(tag: Any?) = apply { this.tag = tag }
        // The priority is ignored here; the real library uses it to order queued requests.
        fun setPriority(priority: Priority) = this
        fun build() = DownloadRequest(Request.Builder().url(url).tag(tag).build(), File(dirPath, fileName ?: "download"))
    }

    class DownloadRequest(private val request: Request, private val target: File) {
        private val main = Handler(Looper.getMainLooper())
        private var progressListener: DownloadProgressListener? = null

        fun setDownloadProgressListener(listener: DownloadProgressListener) = apply { progressListener = listener }

        fun startDownload(listener: DownloadListener) {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { listener.onError(ANError(e)) }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        response.use {
                            // A non-2xx status reaches onError as a wrapped IOException, not as
                            // the real library's ANError carrying the response.
                            if (!it.isSuccessful) throw IOException("HTTP ${it.code()}")
                            val body = it.body()!!
                            val total = body.contentLength()
                            var done = 0L
                            target.parentFile?.mkdirs()
                            target.outputStream().use { out ->
                                val buffer = ByteArray(8192)
                                val input = body.byteStream()
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    out.write(buffer, 0, n)
                                    done += n
                                    val sent = done
                                    progressListener?.let { p -> main.post { p.onProgress(sent, total) } }
                                }
                            }
                        }
                        main.post { listener.onDownloadComplete() }
                    } catch (e: IOException) {
                        main.post { listener.onError(ANError(e)) }
                    }
                }
            })
        }
    }
}
