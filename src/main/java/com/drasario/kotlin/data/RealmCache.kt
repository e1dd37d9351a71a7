/*
 * Persists server responses for chats, single conversations and user grids as JSON strings in
 * Realm, and reads them back, either parsed or as just their stored time. Each record is keyed by
 * the current account id, an underscore and a suffix (the chat type's value, the conversation id,
 * or UsersModels.toKey of the load type), so different accounts never share an entry. Every method
 * launches a coroutine on the IO dispatcher and opens the default Realm only inside it, closing it
 * via use. Readers then pass their result to the callback in a second coroutine on the Main
 * dispatcher. Saves are fire-and-forget and not ordered against reads, so a read started right
 * after a save may still see the older record.
 */
package com.drasario.kotlin.data

import com.google.gson.Gson
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.data.models.ResponseGetChats
import com.drasario.kotlin.data.models.ResponseGetConversation
import com.drasario.kotlin.data.models.GetUsersResponse.UsersResponse
import com.drasario.kotlin.data.models.realm.CachedKeyValue
import com.drasario.kotlin.data.models.realm.CachedKeyValueItem
import com.drasario.kotlin.data.models.realm.CachedKeyValueRecord
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersModels.LoadType
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class RealmCache {
    companion object {
        /**
         * Serializes the whole response with Gson and stores it in CachedKeyValue, stamping it
         * with the response's own dtNowMs rather than the device clock.
         */
        fun saveChatsAsync(
            responseGetChats: ResponseGetChats,
            chatsType: ChatsType
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                Realm.getDefaultInstance().use {
                    val jsonString = Gson().toJson(responseGetChats)
                    // For account 42 the key is "42_" followed by chatsType.value; both chat
                    // readers build the identical string, so any change here must be made there
                    // too.
                    val uidKey = "${AccountApplication.getAccountId()}_${chatsType.value}"
                    val ckv = CachedKeyValue()
                    ckv.uid = uidKey
                    ckv.value = jsonString
                    ckv.timestamp = responseGetChats.dtNowMs
                    // Realm writes must run inside a transaction; copyToRealmOrUpdate matches an
                    // existing row by primary key, so saving again for the same key overwrites
                    // rather than adds.
                    it.executeTransaction { _ ->
                        it.copyToRealmOrUpdate(ckv)
                    }
                }
            }
        }



        /**
         * Reads only the stored timestamp without parsing the JSON, giving null when no row exists
         * for this account and chat type.
         */
        fun getChatsLastLoadedFromServerDateAsync(chatsType: ChatsType, onComplete: (Long?) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                var dt: Long? = null
                Realm.getDefaultInstance().use { realm ->
                    val uidKey = "${AccountApplication.getAccountId()}_${chatsType.value}"
                    val ckv = realm.where(CachedKeyValue::class.java)
                        .equalTo("uid", uidKey)
                        .findFirst()
                    if (ckv != null) {
                        // The Long is copied out while the Realm is still open, because the
                        // managed object cannot be read after use closes the instance.
                        dt = ckv.timestamp
                    }
                }
                // The callback is launched only after use has closed the Realm, and runs on the
                // main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(dt)
                }
            }
        }




        /**
         * Gives the parsed cached chats, or null when no row matches; if the stored text cannot be
         * parsed, fromJson throws inside this coroutine and the callback is never reached.
         */
        fun getChatsAsync(chatsType: ChatsType, onComplete: (ResponseGetChats?) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                var result: ResponseGetChats? = null
                Realm.getDefaultInstance().use { realm ->
                    val uidKey = "${AccountApplication.getAccountId()}_${chatsType.value}"
                    val ckv = realm.where(CachedKeyValue::class.java)
                        .equalTo("uid", uidKey)
                        .findFirst()
                    if (ckv != null) {
                        result = Gson().fromJson(ckv.value, ResponseGetChats::class.java)
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }

        /**
         * Conversations are stored in CachedKeyValueRecord, a separate class from chats, with the
         * conversation id as suffix: account 42 and conversation 7 give "42_7".
         */
        fun getConversationLastLoadedFromServerDateAsync(
            conversationId: Int,
            onComplete: (Long?) -> Unit
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                var dt: Long? = null
                Realm.getDefaultInstance().use { realm ->
                    val uidKey = "${AccountApplication.getAccountId()}_${conversationId}"
                    val ckv = realm.where(CachedKeyValueRecord::class.java)
                        .equalTo("uid", uidKey)
                        .findFirst()
                    if (ckv != null) {
                        dt = ckv.timestamp
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(dt)
                }
            }
        }




        fun getConversationAsync(conversationId: Int, onComplete: (ResponseGetConversation?) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                var result: ResponseGetConversation? = null
                // Only this reader checks AppSettingsApplication.isInitialized(); when it is false
                // Realm is never opened and the callback receives null, exactly as for a missing
                // record.
                if (AppSettingsApplication.isInitialized()) {
                    Realm.getDefaultInstance().use { realm ->
                        val uidKey = "${AccountApplication.getAccountId()}_${conversationId}"
                        val ckv = realm.where(CachedKeyValueRecord::class.java)
                            .equalTo("uid", uidKey)
                            .findFirst()
                        if (ckv != null) {
                            result =
                                Gson().fromJson(ckv.value, ResponseGetConversation::class.java)
                        }
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }

        fun saveConversationAsync(
            conversationId: Int,
            responseGetConversation: ResponseGetConversation
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                Realm.getDefaultInstance().use {
                    val jsonString = Gson().toJson(responseGetConversation)
                    val uidKey = "${AccountApplication.getAccountId()}_${conversationId}"
                    val ckv = CachedKeyValueRecord()
                    ckv.uid = uidKey
                    ckv.value = jsonString
                    // As with chats, the stored time comes from the response's dtNowMs.
                    ckv.timestamp = responseGetConversation.dtNowMs
                    it.executeTransaction { _ ->
                        it.copyToRealmOrUpdate(ckv)
                    }
                }
            }
        }


        /**
         * User grids go to CachedKeyValueItem, and unlike chats and conversations their stored
         * time is the device clock when the coroutine writes the row.
         */
        fun saveUsersGridAsync(
            loadType: LoadType,
            responseGetUsers: UsersResponse
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                Realm.getDefaultInstance().use {
                    val jsonString = Gson().toJson(responseGetUsers)
                    val uidKey =
                        "${AccountApplication.getAccountId()}_${UsersModels.toKey(loadType)}"
                    val ckv = CachedKeyValueItem()
                    ckv.uid = uidKey
                    // DateTime().millis is the current local time in epoch milliseconds, so this
                    // value records when the grid was cached, not a time sent by the server.
                    ckv.timestamp = DateTime().millis
                    ckv.value = jsonString
                    it.executeTransaction { _ ->
                        it.copyToRealmOrUpdate(ckv)
                    }
                }
            }
        }


        /**
         * Returns the device time recorded by saveUsersGridAsync for this load type, or null if
         * nothing was saved for the current account.
         */
        fun getUsersLastLoadedFromServerDateAsync(
            loadType: LoadType,
            onComplete: (Long?) -> Unit
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                var dt: Long? = null
                Realm.getDefaultInstance().use { realm ->
                    val uidKey =
                        "${AccountApplication.getAccountId()}_${UsersModels.toKey(loadType)}"
                    val ckv = realm.where(CachedKeyValueItem::class.java)
                        .equalTo("uid", uidKey)
                        .findFirst()
                    if (ckv != null) {
                        dt = ckv.timestamp
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(dt)
                }
            }
        }

        /**
         * Deserializes the cached grid for this account and load type, or yields null when no row
         * matches.
         */
        fun getUsersGridAsync(
            loadType: LoadType,
            onComplete: (UsersResponse?) -> Unit
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                var result: UsersResponse? = null
                Realm.getDefaultInstance().use { realm ->
                    val uidKey =
                        "${AccountApplication.getAccountId()}_${UsersModels.toKey(loadType)}"
                    val ckv = realm.where(CachedKeyValueItem::class.java)
                        .equalTo("uid", uidKey)
                        .findFirst()
                    if (ckv != null) {
                        result = Gson().fromJson(ckv.value, UsersResponse::class.java)
                        // The saved time overwrites the deserialized lastCacheDateMs, so callers see
                        // when this grid was cached.
                        result!!.lastCacheDateMs = ckv.timestamp
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }
    }
}
