/*
 * Reads translated text from the JSON reply into the given ResponseTranslateText and hands it to
 * the callback, turning the HTML-encoded text into plain text first. On a failed request
 * translatedText is set to an empty string, so text from an earlier use of the object is not left
 * behind.
 */
package com.drasario.kotlin.data

import android.os.Build
import android.text.Html
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseTranslateText
import org.json.JSONObject
import timber.log.Timber

class TranslationResponseHandler(private val response : ResponseTranslateText,
                                  private val callback : (response : ResponseTranslateText)->Unit,
                                  private val endpoint : String ) : JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        response.translatedText = ""
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            response.error  = it.getBoolean("Error")
            response.success  = it.getBoolean("Success")

            // fromHtml decodes entities and drops tags, so "a &amp; b" becomes "a & b". The mode
            // flag exists only from API 24; older devices use the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // toString drops the spans that fromHtml returns and keeps only the characters.
                response.translatedText = Html.fromHtml(it.getString ("TranslatedText"),Html.FROM_HTML_MODE_LEGACY).toString()
            }else{
                response.translatedText = Html.fromHtml(it.getString ("TranslatedText")).toString()
            }
        }.also{
            // The callback fires only after the decoded text has been stored.
            callback(response)
        }
    }
}
