/*
 * Reports whether the active network is connected; a missing service or no active network yields
 * false.
 */
package com.ixdemex.formalineup.utils

import android.content.Context
import android.net.ConnectivityManager

fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
    return (connectivityManager as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
}
