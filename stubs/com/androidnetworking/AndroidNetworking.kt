// Stand-in for Fast Android Networking's AndroidNetworking: request builders over the served OkHttp 3.12.
package com.androidnetworking

import android.content.Context
import com.androidnetworking.common.ANRequest
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

object AndroidNetworking {

    private const val CACHE_SIZE_BYTES = 10L * 1024 * 1024

    @Volatile
    private var client: OkHttpClient? = null

    /**
     * Sets up the shared client with a response cache in the app's cache folder.
     */
    @JvmStatic
    fun initialize(context: Context) {
        client = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "android-networking"), CACHE_SIZE_BYTES))
            .build()
    }

    @JvmStatic
    fun post(url: String): ANRequest.PostRequestBuilder = ANRequest.PostRequestBuilder(url)

    @JvmStatic
    fun get(url: String): ANRequest.GetRequestBuilder = ANRequest.GetRequestBuilder(url)

    /**
     * The client set up by initialize, or a plain one when initialize was not called.
     */
    internal fun client(): OkHttpClient {
        return client ?: synchronized(this) {
            client ?: OkHttpClient().also { client = it }
        }
    }
}
