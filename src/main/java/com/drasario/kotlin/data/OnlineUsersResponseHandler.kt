/*
 * Collects the ids of online users from the JSON reply into the given ResponseGetAreUsersOnline
 * and passes it to the callback. Ids are added to onlineUserIds in array order, without clearing
 * the list or removing duplicates.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseGetAreUsersOnline
import org.json.JSONObject
import timber.log.Timber

class OnlineUsersResponseHandler(private val response : ResponseGetAreUsersOnline,
                                  private val callback : (response : ResponseGetAreUsersOnline)->Unit,
                                  private val endpoint : String ) : JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            response.error  = it.getBoolean("Error")
            response.success  = it.getBoolean("Success")

            it.getJSONArray("OnlineUserIds")?.let{
                // Here the inner it is the array, which shadows the outer JSONObject. For an empty
                // array the range 0..-1 adds nothing.
                for (i in 0..it.length() -1){
                    response.onlineUserIds.add(it.getInt(i))
                }
            }
        }.also{
            callback(response)
        }
    }
}
