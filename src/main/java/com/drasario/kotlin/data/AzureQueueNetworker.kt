/*
 * Sends one-way JSON messages into Azure Storage queues for chat, tracking, account, device-token,
 * location and trace events, and reports each outcome through a callback. Every public method
 * follows the same path. On an IO coroutine it collects its own key/value pairs, appends the
 * shared fields from fillStandardFields, and turns the list into a JSONObject with buildJson. It
 * then adds that text as one message to its own queue using a shared access signature. The result
 * goes into a fresh ResponseInsertQueue, whose success and error flags are always set opposite to
 * each other, and onComplete receives it on the main dispatcher.
 */
package com.drasario.kotlin.data

import com.microsoft.azure.storage.StorageCredentialsSharedAccessSignature
import com.microsoft.azure.storage.queue.CloudQueue
import com.microsoft.azure.storage.queue.CloudQueueMessage
import com.microsoft.azure.storage.queue.QueueRequestOptions
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.data.models.ResponseInsertQueue
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Has no instance members. The nine entry points live on the companion object and are called on
 * the class itself. Each returns at once without a handle, so the callback is the only way a
 * caller learns the outcome.
 */
class AzureQueueNetworker {
    companion object {

        // Adds the timestamp, signed token, device and app fields shared by every queue message
        private fun fillStandardFields(parameters: ArrayList<Pair<String, Any>>, compressedUuidFieldName: String) {
            // Read once so that the Timestamp field and the token built from it use the same
            // instant; reading serverTimeMillis twice could give the token a different time than
            // the one sent beside it.
            val timeMilliseconds = AppSettingsApplication.serverTimeMillis

            // Sent as a string, not a JSON number: a time of 1234 ms goes out as "1234".
            parameters.add(Pair("Timestamp", timeMilliseconds.toString()))
            // This field's key is whatever decryptPreviousKey returns, not a fixed name. If it
            // ever equalled a call-specific key, buildJson would keep only this later pair.
            parameters.add(Pair(AppSettingsApplication.decryptPreviousKey, AccountApplication.buildSecureToken(timeMilliseconds)))
            parameters.add(Pair("DeviceType", AppSettingsApplication.deviceDescription))
            parameters.add(Pair("ClientVersion", AppSettingsApplication.appVersion))
            parameters.add(Pair("AppName", AppSettingsApplication.brand))
            // The caller picks the key for the device identifier, while the value is always
            // udidSecure. In this class the four calls that carry a BoyToId or ThatBoyId pass
            // "Udid", and the five calls keyed by ThisUserId pass "Sudid".
            parameters.add(Pair(compressedUuidFieldName, AccountApplication.udidSecure))
        }

        /**
         * Builds the object from the pairs in list order. Since callers add their own pairs before
         * calling fillStandardFields, the standard fields are always the later entries.
         */
        private fun buildJson(parameters: ArrayList<Pair<String, Any>>): JSONObject {
            val jsonObject = JSONObject()

            for (parameter in parameters) {
                // JSONObject.put replaces an existing key, so with duplicate keys the last pair
                // wins. It throws JSONException for a non-finite number such as NaN, which aborts
                // the whole object rather than skipping the pair.
                jsonObject.put(parameter.first, parameter.second)
            }

            return jsonObject
        }

        /**
         * Queues a read marker from the signed-in account (ThisBoyId) for the conversation with
         * otherBoyId. A successful response means only that the queue service accepted the
         * message.
         */
        fun markConversationAsReadAsync(otherBoyId: Int, onComplete: (response: ResponseInsertQueue) -> Unit) {
            // Runs on the IO dispatcher in GlobalScope, so the network call stays off the main
            // thread and the coroutine isn't tied to the lifecycle of whatever started it.
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                // getAccountId() is read inside the coroutine, so the id sent is the one current
                // when the coroutine runs, not when the method was called.
                parameters.add(Pair("ThisBoyId", AccountApplication.getAccountId()))
                parameters.add(Pair("ThatBoyId", otherBoyId))

                fillStandardFields(parameters, "Udid")

                // Only JSONException is caught here. A null result stands for a body that couldn't
                // be built, and it leads to an error response.
                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                // This branch assigns no errorMessage, unlike the catch around the send below.
                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        // Shared access signature for this one queue; the SDK sends it with the
                        // request to authorise the insert.
                        val sas = "sv=2015-12-11&si=queue-markconversationasread-public-insert-20161018&sig=SAS_SIGNATURE_PLACEHOLDER"
                        // The queue address is the service base, a slash, and the queue name that
                        // also appears in the error log below.
                        val uri = URI("https://msgbus.example:443" + '/' + "qomarkconversationasread")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        // A new credentials object and CloudQueue are built on every call; nothing
                        // is cached between sends.
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        // Both limits are 5 * 1000 = 5000 ms. timeoutIntervalInMs bounds each
                        // request to the service, and maximumExecutionTimeInMs bounds the whole
                        // operation, so a stalled send ends in the catch below.
                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        // The two zeros are the time-to-live and initial visibility delay in
                        // seconds; a zero delay leaves the message visible to readers at once. The
                        // null operation context means no per-call tracking object is passed.
                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        // Reached only when addMessage returned without throwing.
                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qomarkconversationasread): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                // A second coroutine hands the result to the main dispatcher, so onComplete may
                // touch UI state. It is scheduled on both the build-failure path and the send
                // path.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues the deviceToken and deviceId for the signed-in account under ThisUserId. Both
         * strings go into the JSON exactly as given, including an empty token.
         */
        fun registerDeviceTokenAsync(deviceToken: String, deviceId: String, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("ThisUserId", AccountApplication.getAccountId()))
                parameters.add(Pair("DeviceToken", deviceToken))
                parameters.add(Pair("DeviceId", deviceId))

                // Here the shared device identifier goes under "Sudid", as in the other
                // ThisUserId-based calls, rather than under the "Udid" key of the boy-to-boy
                // calls.
                fillStandardFields(parameters, "Sudid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                // Build failures never reach the network; the queue objects below are only created
                // when a JSON body exists.
                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        // Signature for the device-token queue only; it is passed as-is to the SDK
                        // and never parsed here.
                        val sas = "sv=2015-12-11&si=qoregisterdevicetokens-15DE2AEC477&sig=SAS_SIGNATURE_PLACEHOLDER"
                        val uri = URI("https://msgbus.example:443" + '/' + "qoregisterdevicetokens")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        // Blocks this IO thread until the service replies or the 5000 ms limits
                        // above run out.
                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qoregisterdevicetokens): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                // onComplete is posted to the main dispatcher rather than called directly, so it
                // doesn't run on the IO thread.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues a request from the signed-in account (BoyFromId) to boyToId. The id is sent as a
         * JSON number: 42 goes out as 42, not "42".
         */
        fun requestPrivatePhotosAsync(boyToId: Int, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                // A fresh response object per call means concurrent sends never share or overwrite
                // each other's flags.
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("BoyFromId", AccountApplication.getAccountId()))
                parameters.add(Pair("BoyToId", boyToId))

                fillStandardFields(parameters, "Udid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        // Signature scoped to the private-photo request queue.
                        val sas = "sv=2015-12-11&si=queue-messagesrequestprivates-public-insert-20161018&sig=SAS_SIGNATURE_PLACEHOLDER"
                        val uri = URI("https://msgbus.example:443" + '/' + "qomessagesrequestprivates")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        // One call adds one message; nothing in this method tries again after the
                        // catch below.
                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        // The queue name in the log text matches the one in the URI above, so a
                        // log line identifies which queue failed.
                        Timber.e("Error inserting into open queue (qomessagesrequestprivates): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues a chat message of the given type and value to boyToId. localUid goes into the
         * JSON as a number, but this method doesn't put it into the response, so a caller that
         * needs to match results keeps it in its own closure.
         */
        fun sendMessageAsync(boyToId: Int, value: String, type: String, localUid: Int, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("BoyFromId", AccountApplication.getAccountId()))
                parameters.add(Pair("BoyToId", boyToId))
                parameters.add(Pair("LocalUid", localUid))
                parameters.add(Pair("Type", type))
                // Value is sent as a string whatever type says; no check here ties the two
                // together.
                parameters.add(Pair("Value", value))

                fillStandardFields(parameters, "Udid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.success = false
                    response.error = true
                } else {
                    try {
                        val sas = "sv=2015-12-11&si=queue-messages-public-insert-20161018&sig=SAS_SIGNATURE_PLACEHOLDER"
                        // Plain chat messages use their own queue, separate from the private-photo
                        // and read-marker queues.
                        val uri = URI("https://msgbus.example:443" + '/' + "qomessages")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        // The service limits a message's size, and that limit covers the whole
                        // JSON including the standard fields. A very long value can therefore make
                        // addMessage throw and end in the catch below.
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qomessages): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues a trackType event from the signed-in account to boyToId. trackType goes out as a
         * free string, with no check against known values.
         */
        fun sendTrackAsync(boyToId: Int, trackType: String, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("BoyFromId", AccountApplication.getAccountId()))
                parameters.add(Pair("BoyToId", boyToId))
                parameters.add(Pair("TrackType", trackType))

                fillStandardFields(parameters, "Udid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        val sas = "sv=2015-12-11&si=queue-leavetrack-public-insert-20161018&sig=SAS_SIGNATURE_PLACEHOLDER"
                        // Track events go to their own queue, apart from chat messages sent with
                        // the same BoyFromId/BoyToId pair.
                        val uri = URI("https://msgbus.example:443" + '/' + "qoleavetrack")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()
                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qoleavetrack): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues a diagnostic entry with a category and message, tagged with ThisUserId and the
         * Sudid device key. A failed trace is reported to Timber and the callback like any other
         * send, not retried.
         */
        fun traceAsync(category: String, message: String, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("Category", category))
                parameters.add(Pair("Message", message))
                // Here the account id is added after Category and Message instead of first. With
                // distinct keys, this order has no effect on the resulting values.
                parameters.add(Pair("ThisUserId", AccountApplication.getAccountId()))

                fillStandardFields(parameters, "Sudid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        // Signature for the trace queue only, handed to the SDK unchanged.
                        val sas = "sv=2018-03-28&si=qotrace-16D20E96D0B&sig=SAS_SIGNATURE_PLACEHOLDER"
                        val uri = URI("https://msgbus.example:443" + '/' + "qotrace")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        // Named messageValue because the message parameter already holds the trace
                        // text. This is the JSON string, in which that text appears under Message.
                        val messageValue = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(messageValue)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qotrace): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues a single field change for the signed-in account as a FieldName/FieldValue pair.
         * Both are strings, so a numeric setting arrives as text: 30 is sent as "30".
         */
        fun updateAccountAsync(fieldName: String, fieldValue: String, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("ThisUserId", AccountApplication.getAccountId()))
                parameters.add(Pair("FieldName", fieldName))
                parameters.add(Pair("FieldValue", fieldValue))

                fillStandardFields(parameters, "Sudid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        // Signature for the account-update queue only.
                        val sas = "sv=2016-05-31&si=qoupdateaccount-15DF5887313&sig=SAS_SIGNATURE_PLACEHOLDER"
                        val uri = URI("https://msgbus.example:443" + '/' + "qoupdateaccount")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        // The method doesn't wait for the change to be applied; success means only
                        // that the message was added to the queue.
                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qoupdateaccount): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues the current coordinates with an IsTravel flag. Lat and Lon are JSON numbers and
         * IsTravel is a JSON boolean. A NaN or infinite coordinate makes buildJson throw
         * JSONException, so a latitude of Double.NaN ends with success false and error true
         * without contacting the queue.
         */
        fun updateLocationAsync(latitude: Double, longitude: Double, isTravel: Boolean, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("ThisUserId", AccountApplication.getAccountId()))
                parameters.add(Pair("Lat", latitude))
                parameters.add(Pair("Lon", longitude))
                parameters.add(Pair("IsTravel", isTravel))

                fillStandardFields(parameters, "Sudid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        val sas = "sv=2016-05-31&si=qolocations-15DEBC1748B&sig=SAS_SIGNATURE_PLACEHOLDER"
                        // Raw coordinates go to this queue, while the city and country
                        // descriptions from uploadLocationDetailsAsync go to a separate one.
                        val uri = URI("https://msgbus.example:443" + '/' + "qolocations")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qolocations): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                // onComplete runs on the main dispatcher after a good send as well as after a
                // failed one.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }

        /**
         * Queues text place details for the signed-in account. city, country and countryCode are
         * sent as given, with no check that the code matches the country.
         */
        fun uploadLocationDetailsAsync(city: String, country: String, countryCode: String, onComplete: (response: ResponseInsertQueue) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = ResponseInsertQueue()
                val parameters = ArrayList<Pair<String, Any>>()

                parameters.add(Pair("ThisUserId", AccountApplication.getAccountId()))
                parameters.add(Pair("City", city))
                parameters.add(Pair("Country", country))
                parameters.add(Pair("CountryCode", countryCode))

                fillStandardFields(parameters, "Sudid")

                val jsonObject = try {
                    buildJson(parameters)
                } catch (exception: JSONException) {
                    exception.printStackTrace()

                    null
                }

                if (jsonObject == null) {
                    response.error = true
                    response.success = false
                } else {
                    try {
                        val sas = "sv=2016-05-31&si=qolocationsdescriptions-1646FFDF445&sig=SAS_SIGNATURE_PLACEHOLDER"
                        // Descriptions use a queue apart from qolocations, the queue used by
                        // updateLocationAsync.
                        val uri = URI("https://msgbus.example:443" + '/' + "qolocationsdescriptions")
                        val storageCredentials = StorageCredentialsSharedAccessSignature(sas)
                        val queue = CloudQueue(uri, storageCredentials)
                        val message = jsonObject.toString()
                        val cloudMessage = CloudQueueMessage(message)
                        val requestOptions = QueueRequestOptions()

                        requestOptions.maximumExecutionTimeInMs = 5 * 1000
                        requestOptions.timeoutIntervalInMs = 5 * 1000

                        queue.addMessage(cloudMessage, 0, 0, requestOptions, null)

                        response.success = true
                        response.error = false
                    } catch (ex: Exception) {
                        Timber.e("Error inserting into open queue (qolocationsdescriptions): ${ex.localizedMessage}")
                        response.success = false
                        response.error = true
                        response.errorMessage = ex.localizedMessage
                    }
                }

                // Last step of the coroutine: once onComplete is scheduled, nothing else in this
                // method touches response.
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete(response)
                }
            }
        }
    }
}
