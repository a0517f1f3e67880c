// Stand-in for Tiny (com.zxy.tiny, not served): only the calls the SDK makes. compressSync decodes
// the file with BitmapFactory, sampled down by powers of two until its longer side fits maxSize.
package com.zxy.tiny

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class Tiny private constructor() {
    class BitmapCompressOptions {
        var maxSize = 1280
    }

    class BitmapResult(val bitmap: Bitmap?)

    class FileCompressEngine(private val file: File) {
        fun asBitmap() = BitmapCompressEngine(file)
    }

    class BitmapCompressEngine(private val file: File) {
        private var options = BitmapCompressOptions()

        fun withOptions(options: BitmapCompressOptions) = apply { this.options = options }

        fun compressSync(): BitmapResult {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > options.maxSize) sample *= 2
            return BitmapResult(BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample }))
        }
    }

    fun source(file: File) = FileCompressEngine(file)

    companion object {
        private val instance = Tiny()

        @JvmStatic
        fun getInstance() = instance
    }
}
