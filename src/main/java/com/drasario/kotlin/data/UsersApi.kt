/*
 * Sends POST requests to one remote JSON service for lists of users, for activity tracks and for a
 * track count, then turns each reply into a response object handed to a callback. Every public
 * method follows the same path. It collects its own parameters, appends the shared identity and
 * client fields through addCommonParams, and wraps them all with buildRequestJson. It then posts
 * the body with AndroidNetworking and fills a fresh response object inside the listener. The class
 * keeps no mutable state between calls: each call builds its own parameter list and response
 * object and only reads values from AccountApplication and AppSettingsApplication.
 */
package com.drasario.kotlin.data

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.data.models.GetUsersResponse.Track
import com.drasario.kotlin.data.models.GetUsersResponse.TracksCountResponse
import com.drasario.kotlin.data.models.GetUsersResponse.TracksResponse
import com.drasario.kotlin.data.models.GetUsersResponse.User
import com.drasario.kotlin.data.models.GetUsersResponse.UsersResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds no instance state; every operation lives in the companion object, so callers use
 * UsersApi.getUsersLocal(...) and similar without creating an instance.
 */
class UsersApi {

    /**
     * Each public function here takes its filters plus an onComplete callback and returns nothing,
     * because the result arrives through the callback. The callback may run before the function
     * returns, when building the request fails, or later from the network listener.
     */
    companion object {

        /**
         * Each endpoint URL is this base plus "/" plus the operation name. For example,
         * "GetUsersLocal" is posted to the base followed by "/GetUsersLocal", and the same name
         * prefixed with "Request" becomes the root key of the JSON body.
         */
        private val baseUrl = "https://grids-api.example/api"

        // Identity, client and signed timestamp fields sent with every request
        private fun addCommonParams(params: ArrayList<Pair<String, Any>>) {
            // The server time is read once and reused for both the Timestamp field and the token,
            // so the two always describe the same instant even if the setting changes between
            // reads.
            val serverTimeMillis = AppSettingsApplication.serverTimeMillis
            params.add(Pair("ThisUserId", AccountApplication.getAccountId()))
            // The timestamp goes out as a string, while caller values such as Lat, MinAge or Skip
            // keep their numeric or boolean JSON types. A time of 123456 is therefore sent as
            // "123456", not 123456.
            params.add(Pair("Timestamp", serverTimeMillis.toString()))
            // Both the parameter name and its value are computed rather than fixed. The name is
            // read from AppSettingsApplication, and the value comes from
            // AccountApplication.buildSecureToken applied to the same serverTimeMillis sent as
            // Timestamp.
            params.add(Pair(AppSettingsApplication.decryptPreviousKey, AccountApplication.buildSecureToken(serverTimeMillis)))
            params.add(Pair("Udid", AccountApplication.accountUdid))
            params.add(Pair("DeviceType", AppSettingsApplication.deviceDescription))
            params.add(Pair("ClientVersion", AppSettingsApplication.appVersion))
            params.add(Pair("AppName", AppSettingsApplication.brand))
            params.add(Pair("Sudid", AccountApplication.udidSecure))
        }

        /**
         * Produces a two-level body in which the whole parameter list sits under the single key
         * requestName. Lat 51.5 and Lon -0.1 with requestName "RequestGetUsersBlocked" become
         * {"RequestGetUsersBlocked": {"Lat": 51.5, "Lon": -0.1, ...}}. JSONObject.put throws
         * JSONException for a non-finite Double, so a NaN or infinite latitude ends here and the
         * caller takes its error branch.
         */
        @Throws(JSONException::class)
        private fun buildRequestJson(requestName: String, params: ArrayList<Pair<String, Any>>): JSONObject {
            val mainObject = JSONObject()
            val requestObj = JSONObject()
            // Pairs are written in list order, and JSONObject.put replaces an existing key. If two
            // pairs ever share a name, the later one wins. Because addCommonParams is called after
            // the method-specific fields, a common field would override a specific one of the same
            // name.
            for (param in params) {
                requestObj.put(param.first, param.second)
            }
            mainObject.put(requestName, requestObj)
            return mainObject
        }

        /**
         * Requests the blocked-users list for the given position. It sends only Lat, Lon and
         * IsPremiumUser besides the common fields, and reports through onComplete with a
         * UsersResponse.
         */
        fun getUsersBlocked(lat: Double, lon: Double, isPremiumUser: Boolean, onComplete: (response: UsersResponse) -> Unit) {
            // Created before the request so the anonymous listener below can capture and fill it.
            // Each call gets its own instance, so concurrent calls never share result lists.
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersBlocked"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            // Must run after the specific fields and before buildRequestJson, so that every
            // outgoing body carries the identity, timestamp and token fields.
            addCommonParams(requestParams)
            // Stays null when buildRequestJson throws. The null check below uses this to choose
            // between failing immediately and sending the request.
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                // The exception is only printed. The caller learns of the failure solely through
                // the error and success flags set in the null branch.
                ex.printStackTrace()
            }

            // On this branch no network call is made. onComplete runs synchronously on the calling
            // thread before getUsersBlocked returns, with error = true and success = false and the
            // user list left as UsersResponse constructs it.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                // Issues the POST with the JSON object as body. getAsJSONObject expects the reply
                // to parse as a JSON object and routes anything else, as well as transport and
                // HTTP failures, to onError.
                AndroidNetworking.post(baseUrl + "/" + "GetUsersBlocked")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            // Network, HTTP and parse failures set the same flags as a build
                            // failure (error true, success false). From the response alone, a
                            // caller cannot tell which stage failed; only the Timber log line
                            // shows the library's message.
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersBlocked" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            // The reply must carry boolean Error and Success fields. getBoolean
                            // throws JSONException if either is missing or not a boolean or
                            // "true"/"false" string. The flags are copied as the server sent them,
                            // so success can be false here even though the request reached the
                            // server.
                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // isNull is true both when "Users" is absent and when it is JSON
                                // null. In either case the paging fields and list stay as
                                // constructed, and onComplete still runs with only the two flags
                                // set.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    // The five paging values are read before the array, so a reply
                                    // missing any of them throws before a single user is added.
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    // The list sits one level down, in an array also named "Users"
                                    // inside the outer "Users" object. An empty array leaves the
                                    // list empty but keeps the paging values just read.
                                    val usersJA = usersJO.getJSONArray("Users")
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.distance = usersJO_.getDouble("Distance")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        // Users are appended in the order the server sent them.
                                        // Because requestResponse is new for this call, the list
                                        // holds only this reply's entries.
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Same request and parsing shape as getUsersBlocked, but it asks the GetUsersFavourites
         * endpoint for the favourites list. It sends Lat, Lon and IsPremiumUser before the common
         * fields.
         */
        fun getUsersFavourites(lat: Double, lon: Double, isPremiumUser: Boolean, onComplete: (response: UsersResponse) -> Unit) {
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersFavourites"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // When the body cannot be built, for example because lat or lon is NaN, the callback
            // fires right away with error true and success false, and no request is sent.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersFavourites")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                // The operation name in the log text matches the endpoint, so
                                // failures from the different list calls can be told apart in
                                // logs.
                                Timber.e("Error response received from " + "GetUsersFavourites" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // An absent or null "Users" object is treated as no data rather
                                // than as a failure, so the callback's success value comes only
                                // from the server's Success flag.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    val usersJA = usersJO.getJSONArray("Users")
                                    // Each array element must be an object holding Uid, Username,
                                    // PhotoFilename, Distance and the three booleans. The first
                                    // element missing a field stops parsing, and the users added
                                    // before it stay in the list.
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.distance = usersJO_.getDouble("Distance")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Requests a position-based list filtered by five Show* flags and an age range, with Skip
         * as an offset. There are no Hide* filters and no distance limits. All values are passed
         * through unchanged, so, for example, a minAge greater than maxAge is sent as it is.
         */
        fun getUsersGlobal(lat: Double, lon: Double, showActiveUsers: Boolean, showActiveVersUsers: Boolean, showVersUsers: Boolean, showPassiveVersUsers: Boolean, showPassiveUsers: Boolean, minAge: Int, maxAge: Int, isPremiumUser: Boolean, skip: Int, onComplete: (response: UsersResponse) -> Unit) {
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersGlobal"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("ShowActiveUsers", showActiveUsers))
            requestParams.add(Pair("ShowActiveVersUsers", showActiveVersUsers))
            requestParams.add(Pair("ShowVersUsers", showVersUsers))
            requestParams.add(Pair("ShowPassiveVersUsers", showPassiveVersUsers))
            requestParams.add(Pair("ShowPassiveUsers", showPassiveUsers))
            requestParams.add(Pair("MinAge", minAge))
            requestParams.add(Pair("MaxAge", maxAge))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            // Skip is forwarded without any local arithmetic. The ResultFrom, ResultTo and
            // ResultComplete values parsed from the reply are the only paging information returned
            // to the caller.
            requestParams.add(Pair("Skip", skip))
            // The common fields are appended last, after the eleven caller-supplied values, so
            // they follow the same build and override order as in every other call.
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // A JSONException from any put, such as a non-finite lat or lon, lands here and
            // produces an immediate error callback.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersGlobal")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersGlobal" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // The Users block is parsed exactly as in the other list calls.
                                // The paging fields are read first and then every entry of the
                                // inner array.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    val usersJA = usersJO.getJSONArray("Users")
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.distance = usersJO_.getDouble("Distance")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Requests users around the given position. It adds the offline and no-public-photo Hide*
         * filters and a distance band, but sends no Skip value, so every call asks for the same
         * window rather than a later page.
         */
        fun getUsersLocal(lat: Double, lon: Double, hideOfflineUsers: Boolean, hideNoPublicPhotoUsers: Boolean, showActiveUsers: Boolean, showActiveVersUsers: Boolean, showVersUsers: Boolean, showPassiveVersUsers: Boolean, showPassiveUsers: Boolean, minAge: Int, maxAge: Int, isPremiumUser: Boolean, maxDistanceLimitMetres: Double, onComplete: (response: UsersResponse) -> Unit) {
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersLocal"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("HideOfflineUsers", hideOfflineUsers))
            requestParams.add(Pair("HideNoPublicPhotoUsers", hideNoPublicPhotoUsers))
            requestParams.add(Pair("ShowActiveUsers", showActiveUsers))
            requestParams.add(Pair("ShowActiveVersUsers", showActiveVersUsers))
            requestParams.add(Pair("ShowVersUsers", showVersUsers))
            requestParams.add(Pair("ShowPassiveVersUsers", showPassiveVersUsers))
            requestParams.add(Pair("ShowPassiveUsers", showPassiveUsers))
            requestParams.add(Pair("MinAge", minAge))
            requestParams.add(Pair("MaxAge", maxAge))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            // The lower bound of the distance band is a fixed 1000, sent as a JSON integer, while
            // the upper bound comes from the caller as a Double. A caller passing 5000.0 sends
            // MinDistanceLimitMetres 1000 and MaxDistanceLimitMetres 5000.0. No check compares the
            // two, so a maximum below 1000 is sent as given.
            requestParams.add(Pair("MinDistanceLimitMetres", 1000))
            // A NaN or infinite maxDistanceLimitMetres makes buildRequestJson throw, which sends
            // the call down the immediate error branch.
            requestParams.add(Pair("MaxDistanceLimitMetres", maxDistanceLimitMetres))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // The build-failure path reports synchronously with error true and success false,
            // exactly as in the other operations.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersLocal")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersLocal" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // Users are parsed from the nested "Users" object and array. A
                                // null or missing block leaves the list empty with both server
                                // flags already copied.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    val usersJA = usersJO.getJSONArray("Users")
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.distance = usersJO_.getDouble("Distance")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Requests a nearest-first list with the same filters as getUsersLocal but no distance
         * band. It carries a Skip offset and a fixed ShowFavouriteUsersAtTop value.
         */
        fun getUsersNearest(lat: Double, lon: Double, hideOfflineUsers: Boolean, hideNoPublicPhotoUsers: Boolean, showActiveUsers: Boolean, showActiveVersUsers: Boolean, showVersUsers: Boolean, showPassiveVersUsers: Boolean, showPassiveUsers: Boolean, minAge: Int, maxAge: Int, isPremiumUser: Boolean, skip: Int, onComplete: (response: UsersResponse) -> Unit) {
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersNearest"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("HideOfflineUsers", hideOfflineUsers))
            requestParams.add(Pair("HideNoPublicPhotoUsers", hideNoPublicPhotoUsers))
            requestParams.add(Pair("ShowActiveUsers", showActiveUsers))
            requestParams.add(Pair("ShowActiveVersUsers", showActiveVersUsers))
            requestParams.add(Pair("ShowVersUsers", showVersUsers))
            requestParams.add(Pair("ShowPassiveVersUsers", showPassiveVersUsers))
            requestParams.add(Pair("ShowPassiveUsers", showPassiveUsers))
            requestParams.add(Pair("MinAge", minAge))
            requestParams.add(Pair("MaxAge", maxAge))
            // This field is a literal false, not a parameter. Callers cannot change it through
            // this function, and every GetUsersNearest request carries false.
            requestParams.add(Pair("ShowFavouriteUsersAtTop", false))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            // Skip is added last among the specific fields, just before the common fields are
            // appended.
            requestParams.add(Pair("Skip", skip))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // If the body could not be built, the callback runs at once and the network listener
            // below is never created.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersNearest")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersNearest" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // The parsing matches the other list calls. Only the order in
                                // which the User fields are assigned differs: Distance is read
                                // last here. A missing field still throws at its own read and
                                // stops the loop at that entry.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    val usersJA = usersJO.getJSONArray("Users")
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        user.distance = usersJO_.getDouble("Distance")
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Requests the track list, sending only IsPremiumUser besides the common fields, and
         * reports through a TracksResponse instead of a UsersResponse.
         */
        fun getUsersTracks(isPremiumUser: Boolean, onComplete: (response: TracksResponse) -> Unit) {
            val requestResponse = TracksResponse()
            val requestName = "Request" + "GetUsersTracks"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // The build failure is reported with error true and success false. The dtNowMs and
            // track fields are left as TracksResponse constructs them.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersTracks")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersTracks" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            // Unlike the user list calls, this reply must also carry a numeric
                            // DtNowMs. getLong throws if it is missing, so Error, Success and
                            // DtNowMs are all required before any track is read.
                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")
                                requestResponse.dtNowMs = responseJO.getLong("DtNowMs")

                                // optJSONArray returns null when "Tracks" is missing, null or not
                                // an array. The empty JSONArray fallback turns all three cases
                                // into zero loop passes, so an absent list yields an empty tracks
                                // collection rather than an exception.
                                val tracksJA = responseJO.optJSONArray("Tracks") ?: JSONArray()
                                for (i in 0 until tracksJA.length()) {
                                    // Each entry must be an object with all eight fields. Type is
                                    // kept as the raw string from the server, with no mapping or
                                    // validation here.
                                    val trackJO = tracksJA.getJSONObject(i)
                                    val track = Track()
                                    track.userId = trackJO.getInt("UserId")
                                    track.username = trackJO.getString("Username")
                                    track.photoFilename = trackJO.getString("PhotoFilename")
                                    track.dtSentMs = trackJO.getLong("DtSentMs")
                                    track.type = trackJO.getString("Type")
                                    track.isFavourite = trackJO.getBoolean("IsFavourite")
                                    track.isOnline = trackJO.getBoolean("IsOnline")
                                    track.isTravelling = trackJO.getBoolean("IsTravelling")
                                    // Tracks are appended in server order to this call's fresh
                                    // TracksResponse.
                                    requestResponse.tracks.add(track)
                                }

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Asks the server for a single count, sending the caller's lastViewedTracksMs unchanged as
         * a JSON number. No list is parsed; the reply only fills tracksCount and dtNowMs on a
         * TracksCountResponse.
         */
        fun getUsersTracksCount(lastViewedTracksMs: Long, isPremiumUser: Boolean, onComplete: (response: TracksCountResponse) -> Unit) {
            val requestResponse = TracksCountResponse()
            val requestName = "Request" + "GetUsersTracksCount"

            val requestParams = ArrayList<Pair<String, Any>>()
            // The Long value is passed through as it is, so 0 or a negative value is sent without
            // any check.
            requestParams.add(Pair("LastViewedTracksMs", lastViewedTracksMs))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // On a build failure, tracksCount and dtNowMs keep their constructed values, and only
            // the error and success flags mark the result as failed.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersTracksCount")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersTracksCount" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            // All four fields are read with throwing getters, so TracksCount must
                            // be an integer and DtNowMs a long in the reply for the callback to be
                            // reached.
                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")
                                requestResponse.tracksCount = responseJO.getInt("TracksCount")
                                requestResponse.dtNowMs = responseJO.getLong("DtNowMs")

                                onComplete(requestResponse)
                            }
                        })
            }
        }

        /**
         * Takes the same inputs as getUsersNearest, including Hide* filters, Show* flags, age
         * range and Skip. It posts them to GetUsersTravel without the fixed
         * ShowFavouriteUsersAtTop field.
         */
        fun getUsersTravel(lat: Double, lon: Double, hideOfflineUsers: Boolean, hideNoPublicPhotoUsers: Boolean, showActiveUsers: Boolean, showActiveVersUsers: Boolean, showVersUsers: Boolean, showPassiveVersUsers: Boolean, showPassiveUsers: Boolean, minAge: Int, maxAge: Int, isPremiumUser: Boolean, skip: Int, onComplete: (response: UsersResponse) -> Unit) {
            val requestResponse = UsersResponse()
            val requestName = "Request" + "GetUsersTravel"

            val requestParams = ArrayList<Pair<String, Any>>()
            requestParams.add(Pair("Lat", lat))
            requestParams.add(Pair("Lon", lon))
            requestParams.add(Pair("HideOfflineUsers", hideOfflineUsers))
            requestParams.add(Pair("HideNoPublicPhotoUsers", hideNoPublicPhotoUsers))
            requestParams.add(Pair("ShowActiveUsers", showActiveUsers))
            requestParams.add(Pair("ShowActiveVersUsers", showActiveVersUsers))
            requestParams.add(Pair("ShowVersUsers", showVersUsers))
            requestParams.add(Pair("ShowPassiveVersUsers", showPassiveVersUsers))
            requestParams.add(Pair("ShowPassiveUsers", showPassiveUsers))
            requestParams.add(Pair("MinAge", minAge))
            requestParams.add(Pair("MaxAge", maxAge))
            requestParams.add(Pair("IsPremiumUser", isPremiumUser))
            // The offset is forwarded as given. Paging state for a later call has to come from the
            // ResultFrom, ResultTo and ResultComplete values parsed below.
            requestParams.add(Pair("Skip", skip))
            addCommonParams(requestParams)
            var mainObject: JSONObject? = null
            try {
                mainObject = buildRequestJson(requestName, requestParams)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // This is the immediate failure path, used when buildRequestJson threw while writing
            // any of the fields above.
            if (mainObject == null) {
                requestResponse.error = true
                requestResponse.success = false
                onComplete(requestResponse)
            } else {
                AndroidNetworking.post(baseUrl + "/" + "GetUsersTravel")
                        .addJSONObjectBody(mainObject)
                        .build()
                        .getAsJSONObject(object : JSONObjectRequestListener {
                            override fun onError(anError: ANError) {
                                Timber.e("Error response received from " + "GetUsersTravel" + "  : " + anError.localizedMessage)
                                requestResponse.error = true
                                requestResponse.success = false
                                onComplete(requestResponse)
                            }

                            override fun onResponse(responseJO: JSONObject) {
                                requestResponse.error = responseJO.getBoolean("Error")
                                requestResponse.success = responseJO.getBoolean("Success")

                                // A null or absent "Users" block leaves the response with only the
                                // server's two flags. Otherwise the paging fields and every array
                                // entry are read in the same order as in the other list calls.
                                if (!responseJO.isNull("Users")) {
                                    val usersJO = responseJO.getJSONObject("Users")
                                    requestResponse.users.resultComplete = usersJO.getBoolean("ResultComplete")
                                    requestResponse.users.resultCount = usersJO.getInt("ResultCount")
                                    requestResponse.users.resultFreeCutOff = usersJO.getInt("ResultFreeCutOff")
                                    requestResponse.users.resultFrom = usersJO.getInt("ResultFrom")
                                    requestResponse.users.resultTo = usersJO.getInt("ResultTo")
                                    val usersJA = usersJO.getJSONArray("Users")
                                    for (i in 0 until usersJA.length()) {
                                        val usersJO_ = usersJA.getJSONObject(i)
                                        val user = User()
                                        user.uid = usersJO_.getInt("Uid")
                                        user.username = usersJO_.getString("Username")
                                        user.photoFilename = usersJO_.getString("PhotoFilename")
                                        user.distance = usersJO_.getDouble("Distance")
                                        user.isFavourite = usersJO_.getBoolean("IsFavourite")
                                        user.isOnline = usersJO_.getBoolean("IsOnline")
                                        user.isTravelling = usersJO_.getBoolean("IsTravelling")
                                        requestResponse.users.users.add(user)
                                    }
                                }

                                // Reached only when every read above succeeded. The callback then
                                // receives the flags, the paging values and the users in server
                                // order.
                                onComplete(requestResponse)
                            }
                        })
            }
        }
    }
}
