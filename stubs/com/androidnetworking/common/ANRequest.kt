// Stand-in for Fast Android Networking's ANRequest: sends the request with the served OkHttp and answers on the main looper.
package com.androidnetworking.common

import android.os.Handler
import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ANRequest private constructor(private val request: Request) {

    class PostRequestBuilder(private val url: String) {
        private var body: RequestBody = RequestBody.create(null, ByteArray(0))

        fun addJSONObjectBody(jsonObject: JSONObject): PostRequestBuilder {
            body = RequestBody.create(JSON, jsonObject.toString())
            return this
        }

        fun build(): ANRequest = ANRequest(Request.Builder().url(url).post(body).build())
    }

    class GetRequestBuilder(private val url: String) {
        fun build(): ANRequest = ANRequest(Request.Builder().url(url).get().build())
    }

    /**
     * A 2xx reply whose body is a JSON object goes to onResponse; any other reply, a body that is
     * not a JSON object, or a failed connection goes to onError.
     */
    fun getAsJSONObject(listener: JSONObjectRequestListener) {
        AndroidNetworking.client().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { listener.onError(ANError(e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.use { it.string() } ?: ""
                if (!response.isSuccessful) {
                    deliver { listener.onError(ANError("HTTP " + response.code() + " " + response.message() + ": " + text)) }
                    return
                }
                try {
                    val json = JSONObject(text)
                    deliver { listener.onResponse(json) }
                } catch (e: JSONException) {
                    deliver { listener.onError(ANError(e)) }
                }
            }
        })
    }

    /**
     * Any HTTP reply goes to onResponse, its body already read so the listener may use it on the
     * main thread; a failed connection goes to onError.
     */
    fun getAsOkHttpResponse(listener: OkHttpResponseListener) {
        AndroidNetworking.client().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { listener.onError(ANError(e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val buffered = try {
                    response.body()?.use { body ->
                        response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build()
                    } ?: response
                } catch (e: IOException) {
                    deliver { listener.onError(ANError(e)) }
                    return
                }
                deliver { listener.onResponse(buffered) }
            }
        })
    }

    private fun deliver(action: () -> Unit) {
        mainHandler.post(action)
    }

    companion object {
        private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
