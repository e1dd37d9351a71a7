// Stand-in for FirebaseUI storage's FirebaseImageLoader: lets Glide load a StorageReference through Glide's own file loader.
package com.firebase.ui.storage.images

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.firebase.storage.StorageReference
import java.io.File
import java.io.InputStream

/**
 * Passes reference.file to Glide's File-to-InputStream loader instead of downloading from Cloud
 * Storage as the library does; it accepts every reference.
 */
class FirebaseImageLoader private constructor(private val fileLoader: ModelLoader<File, InputStream>) : ModelLoader<StorageReference, InputStream> {

    class Factory : ModelLoaderFactory<StorageReference, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<StorageReference, InputStream> =
            FirebaseImageLoader(multiFactory.build(File::class.java, InputStream::class.java))

        override fun teardown() {
        }
    }

    override fun buildLoadData(reference: StorageReference, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? =
        fileLoader.buildLoadData(reference.file, width, height, options)

    override fun handles(reference: StorageReference): Boolean = true
}
