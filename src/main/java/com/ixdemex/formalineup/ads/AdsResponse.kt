/*
 * Models the reply of ApiService.getBanners. Each property is bound to a JSON key through its
 * SerializedName annotation, and banners is a nullable list of Banner.
 */
package com.ixdemex.formalineup.ads

import com.google.gson.annotations.SerializedName

data class AdsResponse(
    @SerializedName("account_id") var accountId: Int,
    @SerializedName("admob_app_id") var admobAppId: String?,
    @SerializedName("application") var application: AdsApplication?,
    @SerializedName("application_id") var applicationId: Int,
    @SerializedName("banners") var banners: List<Banner>?,
    @SerializedName("id") var id: Int,
    @SerializedName("percentage") var percentage: Int
)
