package com.drasario.kotlin.helpers

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream

/**
 * Uses Glide's annotation of this name, written out in full because the class shares it.
 */
@com.bumptech.glide.annotation.GlideModule
class GlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // Pairs StorageReference models with InputStream data, produced by FirebaseUI's
        // FirebaseImageLoader.Factory.
        registry.append(
            com.google.firebase.storage.StorageReference::class.java,
            InputStream::class.java,
            com.firebase.ui.storage.images.FirebaseImageLoader.Factory()
        )
    }
}
