/*
 * Reads single entities from Azure Storage tables off the main thread and passes a filled response
 * object to a callback on the main dispatcher. Each call builds its own shared-access-signature
 * credential, table client and table reference. It then retrieves one row by partition and row
 * key, capped at 3000 ms overall and 2000 ms per request. A found entity yields success plus its
 * timestamp or text. A missing entity or any exception yields an error flag, and exceptions are
 * logged through Timber. Calls share no state and need no order, and each result arrives
 * asynchronously after its IO work finishes.
 */
package com.drasario.kotlin.data

import com.microsoft.azure.storage.StorageCredentialsSharedAccessSignature
import com.microsoft.azure.storage.table.CloudTableClient
import com.microsoft.azure.storage.table.TableOperation
import com.microsoft.azure.storage.table.TableRequestOptions
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.data.models.EmptyTableEntityA
import com.drasario.kotlin.data.models.EmptyTableEntityB
import com.drasario.kotlin.data.models.ResponseGetChatsLatestServerActivityDate
import com.drasario.kotlin.data.models.ResponseGetConversationLatestServerActivityDate
import com.drasario.kotlin.data.models.ResponseGetServiceAnnouncement
import com.drasario.kotlin.data.models.StringTableEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URI
import timber.log.Timber

/**
 * Holds only companion functions, so callers use the class name with no instance.
 */
class AzureTableNetworker{
    companion object {
        fun getChatsLatestServerActivityDateAsync(onComplete: (ResponseGetChatsLatestServerActivityDate)->Unit){
            // The table execute call blocks, so the whole lookup runs on the IO dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                // Created outside the try so every path, including the catch, can fill it and hand
                // it on.
                val result = ResponseGetChatsLatestServerActivityDate()
                try {
                    val sas = "SAS_TOKEN_PLACEHOLDER_CHATS"
                    val storageCredentialsTokenCredential = StorageCredentialsSharedAccessSignature(sas)
                    val cloudStorageAccount = CloudTableClient(URI("https://tables-one.example:443"), storageCredentialsTokenCredential)
                    val cloudTableClient = cloudStorageAccount.getTableReference("MessagesChatsLatestActivity")
                    // Partition and row key are both the account id, so each account has one row;
                    // account 42 reads partition "42", row "42".
                    val partitionKey = AccountApplication.getAccountId().toString()
                    val rowKey = AccountApplication.getAccountId().toString()
                    val entityRetrieve = TableOperation.retrieve(partitionKey, rowKey, EmptyTableEntityA::class.java)

                    // request time limits in milliseconds
                    val tableRequestOptions = TableRequestOptions()
                    // Bounds the whole operation, retries included, to 3000 ms.
                    tableRequestOptions.maximumExecutionTimeInMs = 3000
                    // Each single request attempt gets 2000 ms.
                    tableRequestOptions.timeoutIntervalInMs = 2000

                    val resultEntity = cloudTableClient.execute(entityRetrieve, tableRequestOptions, null)

                    // A row that does not exist leaves the result null rather than throwing, and
                    // the nullable cast turns that into the else branch below.
                    val readEntity = resultEntity.result as EmptyTableEntityA?
                    if(readEntity!=null){
                        result.success = true
                        result.error = false
                        // The entity's timestamp is the table's last-modified time for the row,
                        // used here as the latest activity date.
                        result.chatsLatestServerActivityDate = readEntity.timestamp
                    }else{
                        // A missing row is reported the same way as a failure, so callers cannot
                        // tell them apart.
                        result.success = false
                        result.error = true
                    }

                } catch (ex: Exception) {
                    result.success = false
                    result.error = true
                    Timber.e("Error reading from cloud table (MessagesChatsLatestActivity): ${ex.message}")
                }
                // Runs after the try/catch, so both success and failure reach the callback, which
                // is moved to the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }

        fun getConversationLatestServerActivityDateAsync(conversationId: Int, onComplete: (ResponseGetConversationLatestServerActivityDate)->Unit){
            GlobalScope.launch(Dispatchers.IO) {
                val result = ResponseGetConversationLatestServerActivityDate()
                try {
                    val sas = "SAS_TOKEN_PLACEHOLDER_CONVERSATIONS"
                    val storageCredentialsTokenCredential = StorageCredentialsSharedAccessSignature(sas)
                    val cloudStorageAccount = CloudTableClient(URI("https://tables-one.example:443"), storageCredentialsTokenCredential)
                    val cloudTableClient = cloudStorageAccount.getTableReference("MessagesConversationsLatestActivity")
                    val partitionKey = AccountApplication.getAccountId().toString()
                    // The row key is the conversation id under the account's partition;
                    // conversation 7 of account 42 reads partition "42", row "7".
                    val rowKey = conversationId.toString()
                    val entityRetrieve = TableOperation.retrieve(partitionKey, rowKey, EmptyTableEntityB::class.java)

                    // request time limits in milliseconds
                    val tableRequestOptions = TableRequestOptions()
                    tableRequestOptions.maximumExecutionTimeInMs = 3000
                    tableRequestOptions.timeoutIntervalInMs = 2000

                    val resultEntity = cloudTableClient.execute(entityRetrieve, tableRequestOptions, null)

                    val readEntity = resultEntity.result as EmptyTableEntityB?
                    if(readEntity != null){
                        result.success = true
                        result.error = false
                        result.conversationLatestServerActivityDate = readEntity.timestamp
                    }else{
                        result.success = false
                        result.error = true
                    }

                } catch (ex: Exception) {
                    result.success = false
                    result.error = true
                    Timber.e("Error reading from cloud table (MessagesConversationsLatestActivity): ${ex.message}")
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }

        fun getServiceAnnouncementAsync(onComplete: (ResponseGetServiceAnnouncement)->Unit){
            GlobalScope.launch(Dispatchers.IO) {
                val result = ResponseGetServiceAnnouncement()
                try {
                    val sas = "SAS_TOKEN_PLACEHOLDER_ANNOUNCEMENTS"
                    val storageCredentialsTokenCredential = StorageCredentialsSharedAccessSignature(sas)
                    // Announcements live on a different table endpoint from the two activity
                    // lookups.
                    val cloudStorageAccount = CloudTableClient(URI("https://tables-two.example:443"), storageCredentialsTokenCredential)
                    val cloudTableClient = cloudStorageAccount.getTableReference("ServiceAnnouncements")
                    // Fixed keys mean every caller reads the same row, whatever the account.
                    val partitionKey = "wapx"
                    val rowKey = "en"
                    val entityRetrieve = TableOperation.retrieve(partitionKey, rowKey, StringTableEntity::class.java)

                    // request time limits in milliseconds
                    val tableRequestOptions = TableRequestOptions()
                    tableRequestOptions.maximumExecutionTimeInMs = 3000
                    tableRequestOptions.timeoutIntervalInMs = 2000

                    val resultEntity = cloudTableClient.execute(entityRetrieve, tableRequestOptions, null)

                    val readEntity = resultEntity.result as StringTableEntity?
                    if(readEntity != null){
                        result.success = true
                        result.error = false
                        // Only the entity's text is copied; its timestamp is not used.
                        result.message = readEntity.text
                    }else{
                        result.success = false
                        result.error = true
                    }

                } catch (ex: Exception) {
                    result.success = false
                    result.error = true
                    Timber.e("Error reading from cloud table (ServiceAnnouncements): ${ex.message}")
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(result)
                }
            }
        }
    }
}
