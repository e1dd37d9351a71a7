/*
 * Tests a URL with a GET request through AndroidNetworking and reports to a callback whether the
 * server answered with a success status.
 */
package com.drasario.kotlin.data

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseListener
import okhttp3.Response

class LinkChecker {
    companion object {

        fun checkLink(link: String, onComplete: (Boolean) -> Unit) {
            AndroidNetworking.get(link)
                .build()
                .getAsOkHttpResponse(object : OkHttpResponseListener {
                    // Network failures and error responses both report false.
                    override fun onError(anError: ANError?) {
                        onComplete(false)
                    }

                    override fun onResponse(response: Response?) {
                        // isSuccessful is true only for status codes 200 to 299.
                        val ok = response != null && response.isSuccessful
                        // The body is never read, so the response is closed here to release its
                        // connection.
                        response?.close()
                        onComplete(ok)
                    }
                })
        }
    }
}
