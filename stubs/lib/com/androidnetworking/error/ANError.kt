// Part of the Fast Android Networking stand-in (see AndroidNetworking.kt).
package com.androidnetworking.error

/**
 * Only a cause: the real ANError also has code, body, detail.
 */
class ANError(cause: Throwable) : Exception(cause)
