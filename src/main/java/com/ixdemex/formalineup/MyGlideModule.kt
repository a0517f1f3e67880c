/*
 * Registers the app's Glide module and turns off Glide's scan for modules declared in the
 * manifest.
 */
package com.ixdemex.formalineup

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
