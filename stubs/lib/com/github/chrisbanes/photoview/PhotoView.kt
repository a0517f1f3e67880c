// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served): hands the zoomable
// image view on to the served PhotoView 1.2.4, which keeps it in package uk.co.senab.photoview.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet

/**
 * No defStyle constructor, unlike PhotoView 2.x.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    uk.co.senab.photoview.PhotoView(context, attrs)
