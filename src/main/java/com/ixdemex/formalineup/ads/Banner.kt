package com.ixdemex.formalineup.ads

/**
 * The banner item of AdsResponse.banners, under the name its users call it by.
 */
typealias Banner = Banners
