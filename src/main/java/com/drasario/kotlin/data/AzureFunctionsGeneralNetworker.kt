/*
 * Sends each backend call as a JSON POST through AndroidNetworking and reports the outcome to a
 * caller-supplied onComplete callback. Every public method in the companion follows the same path.
 * It creates an empty response object and collects its own arguments plus the shared identity and
 * device fields from addCommonFields into a list of key-value pairs. buildRequestBody then nests
 * that list under a wrapper key of the form Request plus the endpoint name. If building the body
 * throws JSONException, the method fills the response object with its failure values and calls
 * onComplete at once. Otherwise it posts to the base address plus the endpoint name and passes the
 * response object, onComplete and the endpoint name to a listener class chosen for that endpoint,
 * returning before any reply arrives. No state is kept between calls: each request reads the
 * current account and app settings afresh and owns its own response object.
 */
package com.drasario.kotlin.data

import com.androidnetworking.AndroidNetworking
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.data.models.ResponseAccountPhotoUploaded
import com.drasario.kotlin.data.models.ResponseActivateDoNotDisturb
import com.drasario.kotlin.data.models.ResponseAddSubscriptionAndroid
import com.drasario.kotlin.data.models.ResponseBlockUser
import com.drasario.kotlin.data.models.ResponseConfirmBanAgreement
import com.drasario.kotlin.data.models.ResponseDeactivateDoNotDisturb
import com.drasario.kotlin.data.models.ResponseDeleteAccount
import com.drasario.kotlin.data.models.ResponseDeleteAccountPhoto
import com.drasario.kotlin.data.models.ResponseDeleteConversations
import com.drasario.kotlin.data.models.ResponseDeleteMessages
import com.drasario.kotlin.data.models.ResponseDeleteRecentlySentMedia
import com.drasario.kotlin.data.models.ResponseFavouriteUser
import com.drasario.kotlin.data.models.ResponseGetAccount
import com.drasario.kotlin.data.models.ResponseGetAccountPhotos
import com.drasario.kotlin.data.models.ResponseGetAreUsersOnline
import com.drasario.kotlin.data.models.ResponseGetChats
import com.drasario.kotlin.data.models.ResponseGetConversation
import com.drasario.kotlin.data.models.ResponseGetDoesAccountExist
import com.drasario.kotlin.data.models.ResponseGetFacesInProfileCount
import com.drasario.kotlin.data.models.ResponseGetFrontalAds
import com.drasario.kotlin.data.models.ResponseGetIsBanned
import com.drasario.kotlin.data.models.ResponseGetNewMessages
import com.drasario.kotlin.data.models.ResponseGetProfileStatus
import com.drasario.kotlin.data.models.ResponseGetPromotionalFeatures
import com.drasario.kotlin.data.models.ResponseGetRecentlySentMedia
import com.drasario.kotlin.data.models.ResponseGetRecordFffaStat
import com.drasario.kotlin.data.models.ResponseGetSubscriptionOverrideAndroid
import com.drasario.kotlin.data.models.ResponseGetSubscriptionProducts
import com.drasario.kotlin.data.models.ResponseGetTimestamp
import com.drasario.kotlin.data.models.ResponseGetTravelSearch
import com.drasario.kotlin.data.models.ResponseGetVideoVerificationStatus
import com.drasario.kotlin.data.models.ResponseInitialiseAccount
import com.drasario.kotlin.data.models.ResponseLinkAccount
import com.drasario.kotlin.data.models.ResponseLogInAccount
import com.drasario.kotlin.data.models.ResponseMakeAccountPhotoPrivate
import com.drasario.kotlin.data.models.ResponseMakeAccountPhotoPublic
import com.drasario.kotlin.data.models.ResponseReorderAccountPhotos
import com.drasario.kotlin.data.models.ResponseReportUser
import com.drasario.kotlin.data.models.ResponseSubmitVideoVerificationRequest
import com.drasario.kotlin.data.models.ResponseTranslateText
import com.drasario.kotlin.data.models.ResponseUnblockUser
import com.drasario.kotlin.data.models.ResponseUnfavouriteUser
import com.drasario.kotlin.data.models.ResponseUpdateAppSettings
import com.drasario.kotlin.data.models.ResponseUpdateVideoVerificationRequest
import com.drasario.kotlin.data.models.ResponseGetProfile
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels
import com.drasario.kotlin.flow.chats.ChatsModels
import com.drasario.kotlin.flow.conversation.ConversationMessage
import com.drasario.kotlin.flow.conversation.ConversationModels
import com.drasario.kotlin.flow.recentlysentmedia.RecentlySentMediaModels

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state; every request method lives in the companion object, so callers use them
 * without creating an instance.
 */
class AzureFunctionsGeneralNetworker {
    /**
     * Gives each account role a fixed integer code. The codes are written out explicitly, so these
     * four entries keep the values 0 to 3 even if the entries are reordered, which ordinal would
     * not guarantee.
     */
    enum class AccountType(val code: Int) {
        USER(0),
        WAPX_ADMIN(1),
        WAPX_GOLD_SUPPORT(2),
        OFFICIAL_PARTNER(3),
    }

    companion object {

        /**
         * Appends the fields that every request carries to the end of the given list, mutating it
         * in place. Where these fields land relative to a method's own pairs depends on whether
         * the caller adds its pairs before or after this call. Calling it twice on one list would
         * add every key twice, and buildRequestBody would keep only the later value of each.
         */
        private fun addCommonFields(
            thisArgsList: ArrayList<Pair<String, Any?>>
        ) {
            // The server time is read once and reused for both the Timestamp field and the token.
            // Reading serverTimeMillis twice could return two different values, and the token
            // would then be built from a different number than the one sent in Timestamp.
            val timestamp = AppSettingsApplication.serverTimeMillis
            thisArgsList.add(Pair("ThisUserId", AccountApplication.getAccountId()))
            // Timestamp travels as a decimal string, not a JSON number, so a value of 12345 is
            // sent as "12345".
            thisArgsList.add(Pair("Timestamp", timestamp.toString()))
            // The key of this pair is not a literal. It is whatever string
            // AppSettingsApplication.decryptPreviousKey holds when the call runs, and the value is
            // the token built from the same timestamp that was sent above.
            thisArgsList.add(Pair(AppSettingsApplication.decryptPreviousKey, AccountApplication.buildSecureToken(timestamp)))
            thisArgsList.add(Pair("Udid", AccountApplication.accountUdid))
            thisArgsList.add(Pair("DeviceType", AppSettingsApplication.deviceDescription))
            thisArgsList.add(Pair("ClientVersion", AppSettingsApplication.appVersion))
            thisArgsList.add(Pair("AppName", AppSettingsApplication.brand))
            thisArgsList.add(Pair("Sudid", AccountApplication.udidSecure))
        }

        /**
         * Nests every pair one level deep under requestName. For example, the pairs (OtherUserId,
         * 5) and (Udid, "x") with the request name RequestFavouriteUser produce
         * {"RequestFavouriteUser": {"OtherUserId": 5, "Udid": "x"}}. Pairs are copied in list
         * order, so when a key repeats, the later pair replaces the earlier one. JSONObject.put
         * throws JSONException for a non-finite number such as a NaN coordinate; that exception
         * propagates to the caller, which catches it and takes its failure branch.
         */
        private fun buildRequestBody(
            requestName: String,
            thisArgsList: ArrayList<Pair<String, Any?>>
        ): JSONObject {
            val rootObj = JSONObject()
            val requestObj = JSONObject()
            for (thisArg in thisArgsList) {
                val key = thisArg.first
                val value = thisArg.second
                // With Android's org.json, putting a null value removes the key instead of writing
                // JSON null, so any pair whose value is null is simply absent from the body the
                // server receives.
                requestObj.put(key, value)
            }
            // The outer object has this single key, so the endpoint name appears twice in each
            // request: once in the URL path and once, with the Request prefix, as this wrapper
            // key.
            rootObj.put(requestName, requestObj)
            return rootObj
        }

        /**
         * Asks for promotional feature state, sending nothing beyond the common fields. On a
         * body-build failure it reports error true and success false, and it also sets both
         * nearestGridUnlimited and travelModeUnlimited to false, so a caller that reads only those
         * two flags sees them off. Otherwise UnlimitedFlagsCallback receives the reply.
         */
        fun getPromotionalFeatures(
            onComplete: (ResponseGetPromotionalFeatures) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetPromotionalFeatures()

            // Build request body
            val requestName = "Request" + "GetPromotionalFeatures"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            // Catching JSONException turns any failure inside buildRequestBody into a null body,
            // which selects the local failure branch below instead of posting. The stack trace is
            // printed and the exception is not rethrown, so the caller learns of the failure only
            // through the response object.
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                // This branch calls onComplete synchronously, before getPromotionalFeatures
                // returns, whereas the network branch calls back only later. Code that calls this
                // method must cope with the callback running either inside the call or after it.
                responseObject.error = true
                responseObject.success = false
                responseObject.nearestGridUnlimited = false
                responseObject.travelModeUnlimited = false
                onComplete(responseObject)
            }
            else {
                // getAsJSONObject queues the request and returns at once. AndroidNetworking later
                // calls the supplied listener with either the parsed JSON reply or an error, so
                // the response object is handed over here and not read again by this method.
                AndroidNetworking.post("https://app-backend.example/api/" + "GetPromotionalFeatures")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        UnlimitedFlagsCallback(
                            responseObject,
                            onComplete,
                            "GetPromotionalFeatures"
                        )
                    )
            }
        }

        /**
         * Requests the recently sent photos using only the common fields. A build failure sets
         * error true and success false and leaves every other field of
         * ResponseGetRecentlySentMedia at its constructed default. The reply goes to
         * RecentMediaCallback; the videos variant below fills the same response type but passes
         * RecentlySentMediaCallback.
         */
        fun getRecentlySentPhotos(
            onComplete: (ResponseGetRecentlySentMedia) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetRecentlySentMedia()

            // Build request body
            val requestName = "Request" + "GetRecentlySentPhotos"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetRecentlySentPhotos")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        RecentMediaCallback(
                            responseObject,
                            onComplete,
                            "GetRecentlySentPhotos"
                        )
                    )
            }
        }

        /**
         * Has the same body shape as getRecentlySentPhotos. Only the endpoint name differs, and it
         * changes both the wrapper key, RequestGetRecentlySentVideos, and the URL path. The reply
         * is handled by RecentlySentMediaCallback.
         */
        fun getRecentlySentVideos(
            onComplete: (ResponseGetRecentlySentMedia) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetRecentlySentMedia()

            // Build request body
            val requestName = "Request" + "GetRecentlySentVideos"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetRecentlySentVideos")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        RecentlySentMediaCallback(
                            responseObject,
                            onComplete,
                            "GetRecentlySentVideos"
                        )
                    )
            }
        }

        /**
         * Fetches the Android subscription override for the current account. The body holds only
         * the common fields, so nothing but the current identity and device data is sent. A build
         * failure sets error true and success false; otherwise SubscriptionOverrideCallback gets
         * the reply.
         */
        fun getSubscriptionOverrideAndroid(
            onComplete: (ResponseGetSubscriptionOverrideAndroid) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetSubscriptionOverrideAndroid()

            // Build request body
            val requestName = "Request" + "GetSubscriptionOverrideAndroid"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetSubscriptionOverrideAndroid")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        SubscriptionOverrideCallback(
                            responseObject,
                            onComplete,
                            "GetSubscriptionOverrideAndroid"
                        )
                    )
            }
        }

        /**
         * Sends the caller's coordinates as Lat and Lon ahead of the common fields, both as JSON
         * numbers. A NaN or infinite value makes JSONObject.put throw: for example, thisUserLat =
         * Double.NaN ends in the failure branch with error true, and no request is posted. The
         * reply goes to PromoProductsCallback.
         */
        fun getSubscriptionProducts(
            thisUserLat: Double,
            thisUserLon: Double,
            onComplete: (ResponseGetSubscriptionProducts) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetSubscriptionProducts()

            // Build request body
            val requestName = "Request" + "GetSubscriptionProducts"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            // Lat and Lon match none of the common keys, so adding them before addCommonFields
            // cannot be overwritten by the shared fields.
            thisArgsList.add(Pair("Lat", thisUserLat))
            thisArgsList.add(Pair("Lon", thisUserLon))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetSubscriptionProducts")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        PromoProductsCallback(
                            responseObject,
                            onComplete,
                            "GetSubscriptionProducts"
                        )
                    )
            }
        }

        /**
         * Asks the server for its current time. The body still passes through addCommonFields,
         * which reads AppSettingsApplication.serverTimeMillis, so this request is stamped and
         * signed with the locally held server time even while it asks for a fresh one. The reply
         * goes to TimestampCallback.
         */
        fun getTimestamp(
            onComplete: (ResponseGetTimestamp) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetTimestamp()

            // Build request body
            val requestName = "Request" + "GetTimestamp"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                // Failure is signalled differently here than in the other calls: only timestampMs
                // is set, to -1, and error and success are not touched. A caller must therefore
                // test timestampMs against -1 to detect this branch.
                responseObject.timestampMs = -1
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetTimestamp")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        TimestampCallback(
                            responseObject,
                            onComplete,
                            "GetTimestamp"
                        )
                    )
            }
        }

        /**
         * Sends searchTerms under the key SearchTerms exactly as given; no trimming or length
         * check happens in this method. A build failure sets error true and success false;
         * otherwise LocationsCallback receives the reply.
         */
        fun getTravelSearch(
            searchTerms: String,
            onComplete: (ResponseGetTravelSearch) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetTravelSearch()

            // Build request body
            val requestName = "Request" + "GetTravelSearch"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("SearchTerms", searchTerms))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetTravelSearch")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        LocationsCallback(
                            responseObject,
                            onComplete,
                            "GetTravelSearch"
                        )
                    )
            }
        }

        /**
         * Asks for the current account's video verification status, sending only the common
         * fields. A build failure reports error true and success false; otherwise
         * UserStatusCallback gets the reply.
         */
        fun getVideoVerificationStatus(
            onComplete: (ResponseGetVideoVerificationStatus) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetVideoVerificationStatus()

            // Build request body
            val requestName = "Request" + "GetVideoVerificationStatus"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetVideoVerificationStatus")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        UserStatusCallback(
                            responseObject,
                            onComplete,
                            "GetVideoVerificationStatus"
                        )
                    )
            }
        }

        /**
         * Sends only the common fields, so the account id, device ids and token in the body are
         * whatever AccountApplication and AppSettingsApplication hold at the moment of the call. A
         * build failure sets error true and success false; otherwise AuthResultCallback receives
         * the reply.
         */
        fun initialiseAccount(
            onComplete: (ResponseInitialiseAccount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseInitialiseAccount()

            // Build request body
            val requestName = "Request" + "InitialiseAccount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "InitialiseAccount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        AuthResultCallback(
                            responseObject,
                            onComplete,
                            "InitialiseAccount"
                        )
                    )
            }
        }

        /**
         * Sends authUid and authToken as AuthUid and AuthToken before the common fields. The body
         * has the same shape as in logInAccount; only the endpoint name and the listener,
         * LinkAccountCallback, differ. The separate secure token from addCommonFields is still
         * included, so the request carries both credentials.
         */
        fun linkAccount(
            authUid: String,
            authToken: String,
            onComplete: (ResponseLinkAccount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseLinkAccount()

            // Build request body
            val requestName = "Request" + "LinkAccount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("AuthUid", authUid))
            thisArgsList.add(Pair("AuthToken", authToken))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "LinkAccount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        LinkAccountCallback(
                            responseObject,
                            onComplete,
                            "LinkAccount"
                        )
                    )
            }
        }

        /**
         * Builds the same AuthUid and AuthToken body as linkAccount but posts to the LogInAccount
         * endpoint, and LoginCallback handles the reply. A build failure sets error true and
         * success false in ResponseLogInAccount and calls back at once.
         */
        fun logInAccount(
            authUid: String,
            authToken: String,
            onComplete: (ResponseLogInAccount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseLogInAccount()

            // Build request body
            val requestName = "Request" + "LogInAccount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("AuthUid", authUid))
            thisArgsList.add(Pair("AuthToken", authToken))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "LogInAccount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        LoginCallback(
                            responseObject,
                            onComplete,
                            "LogInAccount"
                        )
                    )
            }
        }

        /**
         * Here the common fields are added first and Filename last, which is the reverse of most
         * methods in this class. Because Filename matches none of the common keys, the order
         * changes no value in the body. The reply goes to MakePhotoPrivateCallback.
         */
        fun makeAccountPhotoPrivate(
            filename: String,
            onComplete: (ResponseMakeAccountPhotoPrivate) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseMakeAccountPhotoPrivate()

            // Build request body
            val requestName = "Request" + "MakeAccountPhotoPrivate"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            thisArgsList.add(Pair("Filename", filename))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "MakeAccountPhotoPrivate")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        MakePhotoPrivateCallback(
                            responseObject,
                            onComplete,
                            "MakeAccountPhotoPrivate"
                        )
                    )
            }
        }

        /**
         * Mirrors makeAccountPhotoPrivate: the common fields come first, then Filename, posted to
         * the MakeAccountPhotoPublic endpoint. MakePhotoPublicCallback receives the reply, and a
         * build failure sets error true and success false.
         */
        fun makeAccountPhotoPublic(
            filename: String,
            onComplete: (ResponseMakeAccountPhotoPublic) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseMakeAccountPhotoPublic()

            // Build request body
            val requestName = "Request" + "MakeAccountPhotoPublic"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            thisArgsList.add(Pair("Filename", filename))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "MakeAccountPhotoPublic")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        MakePhotoPublicCallback(
                            responseObject,
                            onComplete,
                            "MakeAccountPhotoPublic"
                        )
                    )
            }
        }

        /**
         * Sends type as a string and userId under the key Uid, not OtherUserId. Neither value is
         * checked here, so any string and any Int are forwarded. The result is delivered as
         * ResponseGetRecordFffaStat through BasicResultCallback, and a build failure sets error
         * true and success false.
         */
        fun recordFfaStat(
            type: String,
            userId: Int,
            onComplete: (ResponseGetRecordFffaStat) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetRecordFffaStat()

            // Build request body
            val requestName = "Request" + "RecordFfaStat"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("Type", type))
            thisArgsList.add(Pair("Uid", userId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "RecordFfaStat")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        BasicResultCallback(
                            responseObject,
                            onComplete,
                            "RecordFfaStat"
                        )
                    )
            }
        }

        /**
         * Sends the new photo order as two parallel JSON arrays, where index i of PhotoFilenames
         * belongs with index i of PhotoNumbers. A build failure also sets didReorderAccountPhotos
         * to false, alongside error true and success false. Otherwise ReorderPhotosCallback
         * receives the reply.
         */
        fun reorderAccountPhotos(
            photos: List<AccountPhotosModels.AccountPhoto>,
            onComplete: (ResponseReorderAccountPhotos) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseReorderAccountPhotos()

            // Build request body
            val requestName = "Request" + "ReorderAccountPhotos"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            // The two lists are filled together inside a single loop, which keeps them the same
            // length and aligned; adding to one without the other would pair filenames with the
            // wrong numbers.
            val photoFilenames = ArrayList<String>()
            val photoNumbers = ArrayList<Int>()
            for (photo in photos) {
                // Photos with a null or empty filename are skipped entirely, number included. For
                // example, (a.jpg, 1), (null, 2) and (c.jpg, 3) produce ["a.jpg", "c.jpg"] and [1,
                // 3]. An input with no named photos still sends two empty arrays.
                if (photo.filename != null && photo.filename != "") {
                    // The non-null assertion relies on the null check in the condition just above.
                    // If filename is a mutable property, the value is read again for this call.
                    photoFilenames.add(photo.filename!!)
                    photoNumbers.add(photo.number)
                }
            }
            // Each list is wrapped in a JSONArray so that it serialises as a JSON array inside the
            // request object rather than as a single string.
            thisArgsList.add(Pair("PhotoFilenames", JSONArray(photoFilenames)))
            thisArgsList.add(Pair("PhotoNumbers", JSONArray(photoNumbers)))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                responseObject.didReorderAccountPhotos = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "ReorderAccountPhotos")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ReorderPhotosCallback(
                            responseObject,
                            onComplete,
                            "ReorderAccountPhotos"
                        )
                    )
            }
        }

        /**
         * Sends otherUserId and reportType as numbers and reason as a string, all before the
         * common fields. reportType is any Int, with no range check, and reason may be empty.
         * SimpleStatusResponseHandler receives the reply; a build failure sets error true and
         * success false.
         */
        fun reportUser(
            otherUserId: Int,
            reportType: Int,
            reason: String,
            onComplete: (ResponseReportUser) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseReportUser()

            // Build request body
            val requestName = "Request" + "ReportUser"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            thisArgsList.add(Pair("ReportType", reportType))
            thisArgsList.add(Pair("Reason", reason))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "ReportUser")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        SimpleStatusResponseHandler(
                            responseObject,
                            onComplete,
                            "ReportUser"
                        )
                    )
            }
        }

        /**
         * Sends four selfie image URLs after the common fields. The mapping from parameter to key
         * is not alphabetical: smiling goes to SelfiePhotoSmilingUrl, closed eyes to
         * SelfiePhotoEyesClosedUrl, initial to SelfiePhotoInitialUrl, and looking to
         * SelfiePhotoLookingUrl. All four parameters are plain Strings, so swapping two at a call
         * site still compiles and sends the URLs under the wrong keys. SubmitResponseHandler
         * handles the reply.
         */
        fun submitVideoVerificationRequest(
            imageSmilingDestinationUrl: String,
            imageClosedEyesDestinationUrl: String,
            imageInitialDestinationUrl: String,
            imageLookingDestinationUrl: String,
            onComplete: (ResponseSubmitVideoVerificationRequest) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseSubmitVideoVerificationRequest()

            // Build request body
            val requestName = "Request" + "SubmitVideoVerificationRequest"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            thisArgsList.add(Pair("SelfiePhotoSmilingUrl", imageSmilingDestinationUrl))
            thisArgsList.add(Pair("SelfiePhotoEyesClosedUrl", imageClosedEyesDestinationUrl))
            thisArgsList.add(Pair("SelfiePhotoInitialUrl", imageInitialDestinationUrl))
            thisArgsList.add(Pair("SelfiePhotoLookingUrl", imageLookingDestinationUrl))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "SubmitVideoVerificationRequest")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        SubmitResponseHandler(
                            responseObject,
                            onComplete,
                            "SubmitVideoVerificationRequest"
                        )
                    )
            }
        }

        /**
         * Sends languageFrom as SourceLanguage, languageTo as TargetLanguage and
         * untranslatedMessage as UntranslatedText, all unvalidated. On a build failure it also
         * sets translatedText to an empty string, alongside error true and success false.
         * Otherwise TranslationResponseHandler receives the reply.
         */
        fun translateText(
            languageFrom: String,
            languageTo: String,
            untranslatedMessage: String,
            onComplete: (ResponseTranslateText) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseTranslateText()

            // Build request body
            val requestName = "Request" + "TranslateText"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("SourceLanguage", languageFrom))
            thisArgsList.add(Pair("TargetLanguage", languageTo))
            thisArgsList.add(Pair("UntranslatedText", untranslatedMessage))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                responseObject.translatedText = ""
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "TranslateText")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        TranslationResponseHandler(
                            responseObject,
                            onComplete,
                            "TranslateText"
                        )
                    )
            }
        }

        /**
         * Sends only OtherUserId plus the common fields to the UnblockUser endpoint.
         * StatusOnlyResponseHandler receives the reply, and a build failure sets error true and
         * success false.
         */
        fun unblockUser(
            otherUserId: Int,
            onComplete: (ResponseUnblockUser) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseUnblockUser()

            // Build request body
            val requestName = "Request" + "UnblockUser"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "UnblockUser")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        StatusOnlyResponseHandler(
                            responseObject,
                            onComplete,
                            "UnblockUser"
                        )
                    )
            }
        }

        /**
         * Has the same body shape as unblockUser and favouriteUser, a single OtherUserId plus the
         * common fields, posted to the UnfavouriteUser endpoint. The reply goes to
         * ResultStatusResponseHandler.
         */
        fun unfavouriteUser(
            otherUserId: Int,
            onComplete: (ResponseUnfavouriteUser) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseUnfavouriteUser()

            // Build request body
            val requestName = "Request" + "UnfavouriteUser"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "UnfavouriteUser")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ResultStatusResponseHandler(
                            responseObject,
                            onComplete,
                            "UnfavouriteUser"
                        )
                    )
            }
        }

        /**
         * Sends the OS version, locale, language and four prediction booleans before the common
         * fields. The four booleans are sent independently, so nothing here stops likelyToChurn
         * and unlikelyToChurn from both being true; each is sent as given. A build failure also
         * sets didUpdateAppSettings to false. Otherwise AppSettingsResponseHandler receives the
         * reply.
         */
        fun updateAppSettings(
            osVersion: Int,
            locale: String,
            language: String,
            likelyToChurn: Boolean,
            unlikelyToChurn: Boolean,
            likelyToSpend: Boolean,
            unlikelyToSpend: Boolean,
            onComplete: (ResponseUpdateAppSettings) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseUpdateAppSettings()

            // Build request body
            val requestName = "Request" + "UpdateAppSettings"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            // osVersion is an Int and is sent as a JSON number, whereas locale and language are
            // sent as strings.
            thisArgsList.add(Pair("OsVersion", osVersion))
            thisArgsList.add(Pair("Locale", locale))
            thisArgsList.add(Pair("Language", language))
            thisArgsList.add(Pair("PredictionLikelyToChurn", likelyToChurn))
            thisArgsList.add(Pair("PredictionUnlikelyToChurn", unlikelyToChurn))
            thisArgsList.add(Pair("PredictionLikelyToSpend", likelyToSpend))
            thisArgsList.add(Pair("PredictionUnlikelyToSpend", unlikelyToSpend))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                responseObject.didUpdateAppSettings = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "UpdateAppSettings")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        AppSettingsResponseHandler(
                            responseObject,
                            onComplete,
                            "UpdateAppSettings"
                        )
                    )
            }
        }

        /**
         * Targets the user given by userId, sent as Uid, which is separate from the caller's own
         * ThisUserId in the common fields. updateField and updateValue are both free strings
         * passed through untouched, so the field name is checked only by the receiver.
         * StatusUpdateCallback handles the reply.
         */
        fun updateVideoVerificationRequest(
            userId: Int,
            updateField: String,
            updateValue: String,
            onComplete: (ResponseUpdateVideoVerificationRequest) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseUpdateVideoVerificationRequest()

            // Build request body
            val requestName = "Request" + "UpdateVideoVerificationRequest"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("Uid", userId))
            thisArgsList.add(Pair("UpdateField", updateField))
            thisArgsList.add(Pair("UpdateValue", updateValue))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "UpdateVideoVerificationRequest")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        StatusUpdateCallback(
                            responseObject,
                            onComplete,
                            "UpdateVideoVerificationRequest"
                        )
                    )
            }
        }

        /**
         * Sends Filename and Number after the common fields, to the AccountPhotoUploaded endpoint.
         * number is sent as given, with no range check. AccountPhotoUploadCallback receives the
         * reply, and a build failure sets error true and success false.
         */
        fun accountPhotoUploaded(
            filename: String,
            number: Int,
            onComplete: (ResponseAccountPhotoUploaded) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseAccountPhotoUploaded()

            // Build request body
            val requestName = "Request" + "AccountPhotoUploaded"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            thisArgsList.add(Pair("Filename", filename))
            thisArgsList.add(Pair("Number", number))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "AccountPhotoUploaded")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        AccountPhotoUploadCallback(
                            responseObject,
                            onComplete,
                            "AccountPhotoUploaded"
                        )
                    )
            }
        }

        /**
         * Sends only the common fields to the ActivateDoNotDisturb endpoint; there is no duration
         * or other argument. DoNotDisturbActivateCallback receives the reply, and a build failure
         * sets error true and success false.
         */
        fun activateDoNotDisturb(
            onComplete: (ResponseActivateDoNotDisturb) -> Unit
        ) {

            // Create response object
            val responseObject = ResponseActivateDoNotDisturb()

            // Build request body
            val requestName = "Request" + "ActivateDoNotDisturb"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "ActivateDoNotDisturb")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DoNotDisturbActivateCallback(
                            responseObject,
                            onComplete,
                            "ActivateDoNotDisturb"
                        )
                    )
            }

        }

        /**
         * Sends orderId, purchaseToken and productId as strings before the common fields, in that
         * order. None of them is checked for emptiness here. StatusCallback handles the reply, and
         * a build failure sets error true and success false.
         */
        fun addSubscriptionAndroid(
            orderId: String,
            purchaseToken: String,
            productId: String,
            onComplete: (ResponseAddSubscriptionAndroid) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseAddSubscriptionAndroid()

            // Build request body
            val requestName = "Request" + "AddSubscriptionAndroid"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OrderId", orderId))
            thisArgsList.add(Pair("PurchaseToken", purchaseToken))
            thisArgsList.add(Pair("ProductId", productId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "AddSubscriptionAndroid")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        StatusCallback(
                            responseObject,
                            onComplete,
                            "AddSubscriptionAndroid"
                        )
                    )
            }
        }

        /**
         * Sends OtherUserId and the DeleteOtherUserMessages flag before the common fields. The
         * flag is a JSON boolean, not a number or string. SimpleStatusCallback receives the reply;
         * a build failure sets error true and success false.
         */
        fun blockUser(
            otherUserId: Int,
            deleteOtherUserMessages: Boolean,
            onComplete: (ResponseBlockUser) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseBlockUser()

            // Build request body
            val requestName = "Request" + "BlockUser"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            thisArgsList.add(Pair("DeleteOtherUserMessages", deleteOtherUserMessages))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "BlockUser")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        SimpleStatusCallback(
                            responseObject,
                            onComplete,
                            "BlockUser"
                        )
                    )
            }
        }

        /**
         * Sends only the common fields to the ConfirmBanAgreement endpoint. FlagStatusCallback
         * handles the reply, and a build failure sets error true and success false.
         */
        fun confirmBanAgreement(
            onComplete: (ResponseConfirmBanAgreement) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseConfirmBanAgreement()

            // Build request body
            val requestName = "Request" + "ConfirmBanAgreement"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "ConfirmBanAgreement")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        FlagStatusCallback(
                            responseObject,
                            onComplete,
                            "ConfirmBanAgreement"
                        )
                    )
            }
        }

        /**
         * The counterpart of activateDoNotDisturb: it has the same common-fields-only body and is
         * posted to the DeactivateDoNotDisturb endpoint. DeactivateDoNotDisturbCallback receives
         * the reply.
         */
        fun deactivateDoNotDisturb(
            onComplete: (ResponseDeactivateDoNotDisturb) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseDeactivateDoNotDisturb()

            // Build request body
            val requestName = "Request" + "DeactivateDoNotDisturb"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeactivateDoNotDisturb")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeactivateDoNotDisturbCallback(
                            responseObject,
                            onComplete,
                            "DeactivateDoNotDisturb"
                        )
                    )
            }
        }

        /**
         * Sends authUserId as a string under AuthUserId, alongside the common ThisUserId, so the
         * body carries two separate user identifiers. DeleteAccountCallback receives the reply,
         * and a build failure sets error true and success false.
         */
        fun deleteAccount(
            authUserId: String,
            onComplete: (ResponseDeleteAccount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseDeleteAccount()

            // Build request body
            val requestName = "Request" + "DeleteAccount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("AuthUserId", authUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeleteAccount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeleteAccountCallback(
                            responseObject,
                            onComplete,
                            "DeleteAccount"
                        )
                    )
            }
        }

        /**
         * Adds the common fields first and then Filename, the same order used by the other
         * per-photo calls. DeleteAccountPhotoCallback handles the reply.
         */
        fun deleteAccountPhoto(
            filename: String,
            onComplete: (ResponseDeleteAccountPhoto) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseDeleteAccountPhoto()

            // Build request body
            val requestName = "Request" + "DeleteAccountPhoto"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            thisArgsList.add(Pair("Filename", filename))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeleteAccountPhoto")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeleteAccountPhotoCallback(
                            responseObject,
                            onComplete,
                            "DeleteAccountPhoto"
                        )
                    )
            }
        }

        /**
         * Sends every id in otherUserIds as one JSON array, so [3, 8] becomes "OtherUserIds": [3,
         * 8]. An empty list still posts a request with an empty array, and duplicate ids are kept.
         * The same DeleteOtherUserMessages flag applies to all listed conversations.
         * DeleteConversationsCallback receives the reply.
         */
        fun deleteConversations(
            otherUserIds: List<Int>,
            deleteOtherUserMessages: Boolean,
            onComplete: (ResponseDeleteConversations) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseDeleteConversations()

            // Build request body
            val requestName = "Request" + "DeleteConversations"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserIds", JSONArray(otherUserIds)))
            thisArgsList.add(Pair("DeleteOtherUserMessages", deleteOtherUserMessages))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeleteConversations")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeleteConversationsCallback(
                            responseObject,
                            onComplete,
                            "DeleteConversations"
                        )
                    )
            }
        }

        /**
         * Splits the messages into those already known to the server and those known only locally,
         * and sends both groups in a single request together with OtherUserId.
         * DeleteMessagesCallback receives the reply, and a build failure sets error true and
         * success false.
         */
        fun deleteMessages(
            messages: List<ConversationMessage>,
            otherUserId:
            Int, onComplete: (ResponseDeleteMessages) -> Unit
        ) {
            // A uid of 0 is what separates the two groups. For example, messages with uids 12, 0
            // and 7 give MessageUids [12, 7], while the middle message contributes only its
            // localUid to LocalUids.
            val messagesOnServer = messages.filter { it.uid != 0 }
            val messageUids = messagesOnServer.map { it.uid }
            // The two filters are exact complements, uid equal to 0 versus not equal to 0, so
            // every message lands in exactly one of the two arrays and none is lost or sent twice.
            val localMessages = messages.filter { it.uid == 0 }
            val localUids = localMessages.map { it.localUid }

            // Create response object
            val responseObject = ResponseDeleteMessages()

            // Build request body
            val requestName = "Request" + "DeleteMessages"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("MessageUids", JSONArray(messageUids)))
            thisArgsList.add(Pair("LocalUids", JSONArray(localUids)))
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeleteMessages")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeleteMessagesCallback(
                            responseObject,
                            onComplete,
                            "DeleteMessages"
                        )
                    )
            }
        }

        /**
         * Sends the media kind as a word and the filenames as an array, both after the common
         * fields. DeleteRecentMediaCallback receives the reply; a build failure sets error true
         * and success false.
         */
        fun deleteRecentlySentMedia(
            type: String,
            recentlySentMedia: List<RecentlySentMediaModels.RecentlySentMedia>,
            onComplete: (ResponseDeleteRecentlySentMedia) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseDeleteRecentlySentMedia()

            // Build request body
            val requestName = "Request" + "DeleteRecentlySentMedia"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            // Only a type equal to ConversationModels.MessageType.PHOTO.value maps to "photos".
            // Every other string, including an unrecognised one, maps to "videos".
            thisArgsList.add(Pair("Type", (if (type == ConversationModels.MessageType.PHOTO.value) "photos" else "videos")))
            val filenames = ArrayList<String>()
            // Only the filename of each media item is sent. The order follows the input list, and
            // an empty list yields an empty Filenames array that is still posted.
            for (media in recentlySentMedia) {
                filenames.add(media.filename)
            }
            thisArgsList.add(Pair("Filenames", JSONArray(filenames)))
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "DeleteRecentlySentMedia")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        DeleteRecentMediaCallback(
                            responseObject,
                            onComplete,
                            "DeleteRecentlySentMedia"
                        )
                    )
            }
        }

        /**
         * Sends a single OtherUserId plus the common fields to the FavouriteUser endpoint.
         * ErrorSuccessCallback receives the reply, and a build failure sets error true and success
         * false.
         */
        fun favouriteUser(
            otherUserId: Int,
            onComplete: (ResponseFavouriteUser) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseFavouriteUser()

            // Build request body
            val requestName = "Request" + "FavouriteUser"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "FavouriteUser")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ErrorSuccessCallback(
                            responseObject,
                            onComplete,
                            "FavouriteUser"
                        )
                    )
            }
        }

        /**
         * Fetches the current account using only the common fields. GetUserProfileCallback handles
         * the reply, and a build failure sets error true and success false on ResponseGetAccount.
         */
        fun getAccount(
            onComplete: (ResponseGetAccount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetAccount()

            // Build request body
            val requestName = "Request" + "GetAccount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetAccount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        GetUserProfileCallback(
                            responseObject,
                            onComplete,
                            "GetAccount"
                        )
                    )
            }
        }

        /**
         * Fetches the current account's photos with a common-fields-only body. GetPhotosCallback
         * receives the reply, and a build failure sets error true and success false.
         */
        fun getAccountPhotos(
            onComplete: (ResponseGetAccountPhotos) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetAccountPhotos()

            // Build request body
            val requestName = "Request" + "GetAccountPhotos"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetAccountPhotos")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        GetPhotosCallback(
                            responseObject,
                            onComplete,
                            "GetAccountPhotos"
                        )
                    )
            }
        }

        /**
         * Sends userIds as one JSON array under UserIds, keeping the given order and any
         * duplicates. An empty list still produces a request. OnlineUsersResponseHandler receives
         * the reply.
         */
        fun getAreUsersOnline(
            userIds: List<Int>,
            onComplete: (ResponseGetAreUsersOnline) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetAreUsersOnline()

            // Build request body
            val requestName = "Request" + "GetAreUsersOnline"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("UserIds", JSONArray(userIds)))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetAreUsersOnline")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        OnlineUsersResponseHandler(
                            responseObject,
                            onComplete,
                            "GetAreUsersOnline"
                        )
                    )
            }
        }

        /**
         * Sends a cursor made of AfterTimeMs and AfterUserId, a HowMany count and a Filter taken
         * from chatsType.value. The values are forwarded unchecked, so a zero or negative howMany
         * reaches the server as is. ChatsResponseHandler receives the reply, and a build failure
         * sets error true and success false.
         */
        fun getChats(
            afterTimeMs: Long,
            afterUserId: Int,
            howMany: Int,
            chatsType: ChatsModels.ChatsType,
            onComplete: (ResponseGetChats) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetChats()

            // Build request body
            val requestName = "Request" + "GetChats"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            // afterTimeMs is a Long and is sent as a JSON number, not as a string the way the
            // common Timestamp field is.
            thisArgsList.add(Pair("AfterTimeMs", afterTimeMs))
            thisArgsList.add(Pair("AfterUserId", afterUserId))
            thisArgsList.add(Pair("HowMany", howMany))
            thisArgsList.add(Pair("Filter", chatsType.value))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetChats")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ChatsResponseHandler(
                            responseObject,
                            onComplete,
                            "GetChats"
                        )
                    )
            }
        }

        /**
         * Sends OtherUserId, an AfterTimeMs cursor and a HowMany count before the common fields,
         * with no range checks. ConversationResponseHandler handles the reply; a build failure
         * sets error true and success false.
         */
        fun getConversation(
            otherUserId: Int,
            afterTimeMs: Long,
            howMany: Int,
            onComplete: (ResponseGetConversation) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetConversation()

            // Build request body
            val requestName = "Request" + "GetConversation"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            thisArgsList.add(Pair("AfterTimeMs", afterTimeMs))
            thisArgsList.add(Pair("HowMany", howMany))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetConversation")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ConversationResponseHandler(
                            responseObject,
                            onComplete,
                            "GetConversation"
                        )
                    )
            }
        }

        /**
         * Unlike the other calls, this one marks the response as failed with error true and
         * success false as soon as it is created, before any body is built. Those are therefore
         * the values the listener receives in the object if it sets nothing else.
         * AccountExistsResponseHandler handles the reply.
         */
        fun getDoesAccountExist(
            onComplete: (ResponseGetDoesAccountExist) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetDoesAccountExist()
            responseObject.error = true
            responseObject.success = false

            // Build request body
            val requestName = "Request" + "GetDoesAccountExist"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            // Version is a fixed string added ahead of the common fields; it is the only request
            // in this class that carries a Version key.
            thisArgsList.add(Pair("Version", "v2"))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetDoesAccountExist")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        AccountExistsResponseHandler(
                            responseObject,
                            onComplete,
                            "GetDoesAccountExist"
                        )
                    )
            }

        }

        /**
         * Sends only the common fields to the GetFacesInProfileCount endpoint.
         * CountResponseHandler receives the reply, and a build failure sets error true and success
         * false.
         */
        fun getFacesInProfileCount(
            onComplete: (ResponseGetFacesInProfileCount) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetFacesInProfileCount()

            // Build request body
            val requestName = "Request" + "GetFacesInProfileCount"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetFacesInProfileCount")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        CountResponseHandler(
                            responseObject,
                            onComplete,
                            "GetFacesInProfileCount"
                        )
                    )
            }

        }

        /**
         * Sends Lat, Lon, Language and Age before the common fields. As in
         * getSubscriptionProducts, a NaN or infinite coordinate makes JSONObject.put throw, so the
         * failure branch runs and no ads request is posted. BannerResponseHandler receives the
         * reply.
         */
        fun getFrontalAds(
            lat: Double,
            lon: Double,
            language: String,
            age: Int,
            onComplete: (ResponseGetFrontalAds) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetFrontalAds()

            // Build request body
            val requestName = "Request" + "GetFrontalAds"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("Lat", lat))
            thisArgsList.add(Pair("Lon", lon))
            thisArgsList.add(Pair("Language", language))
            thisArgsList.add(Pair("Age", age))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetFrontalAds")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        BannerResponseHandler(
                            responseObject,
                            onComplete,
                            "GetFrontalAds"
                        )
                    )
            }
        }

        /**
         * Sends only the common fields to the GetIsBanned endpoint. BanStatusCallback handles the
         * reply, and a build failure sets error true and success false.
         */
        fun getIsBanned(
            onComplete: (ResponseGetIsBanned) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetIsBanned()

            // Build request body
            val requestName = "Request" + "GetIsBanned"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetIsBanned")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        BanStatusCallback(
                            responseObject,
                            onComplete,
                            "GetIsBanned"
                        )
                    )
            }

        }

        /**
         * Sends lastCheckedForNewMessagesMs as a JSON number, unchanged; this method neither
         * stores nor advances that value. MessagesCallback receives the reply, and a build failure
         * sets error true and success false.
         */
        fun getNewMessages(
            lastCheckedForNewMessagesMs: Long,
            onComplete: (ResponseGetNewMessages) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetNewMessages()

            // Build request body
            val requestName = "Request" + "GetNewMessages"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("LastCheckedForNewMessagesMs", lastCheckedForNewMessagesMs))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetNewMessages")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        MessagesCallback(
                            responseObject,
                            onComplete,
                            "GetNewMessages"
                        )
                    )
            }

        }

        /**
         * Sends the other user's id and the caller's own coordinates, under ThisUserLat and
         * ThisUserLon rather than the Lat and Lon keys used elsewhere. A non-finite coordinate
         * ends in the failure branch. UserProfileCallback receives the reply.
         */
        fun getProfile(
            otherUserId: Int,
            thisUserLat: Double,
            thisUserLon: Double,
            onComplete: (ResponseGetProfile) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetProfile()

            // Build request body
            val requestName = "Request" + "GetProfile"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            thisArgsList.add(Pair("ThisUserLat", thisUserLat))
            thisArgsList.add(Pair("ThisUserLon", thisUserLon))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetProfile")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        UserProfileCallback(
                            responseObject,
                            onComplete,
                            "GetProfile"
                        )
                    )
            }
        }

        /**
         * Sends a single OtherUserId plus the common fields. ProfileStatusCallback handles the
         * reply, and a build failure sets error true and success false on
         * ResponseGetProfileStatus.
         */
        fun getProfileStatus(
            otherUserId: Int,
            onComplete: (ResponseGetProfileStatus) -> Unit
        ) {
            // Create response object
            val responseObject = ResponseGetProfileStatus()

            // Build request body
            val requestName = "Request" + "GetProfileStatus"
            val thisArgsList: ArrayList<Pair<String, Any?>> = ArrayList()
            thisArgsList.add(Pair("OtherUserId", otherUserId))
            addCommonFields(thisArgsList)
            val requestBody = try {
                buildRequestBody(requestName, thisArgsList)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            // Make request
            if (requestBody == null) {
                responseObject.error = true
                responseObject.success = false
                onComplete(responseObject)
            }
            else {
                AndroidNetworking.post("https://app-backend.example/api/" + "GetProfileStatus")
                    .addJSONObjectBody(requestBody)
                    .build()
                    .getAsJSONObject(
                        ProfileStatusCallback(
                            responseObject,
                            onComplete,
                            "GetProfileStatus"
                        )
                    )
            }

        }
    }

}
