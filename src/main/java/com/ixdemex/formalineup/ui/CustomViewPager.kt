package com.ixdemex.formalineup.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The line-up editor's tab pager (activity_editelineup); its callers use only ViewPager's members.
 */
class CustomViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
