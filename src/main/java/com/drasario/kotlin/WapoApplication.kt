/*
 * The application class keeps process-wide lifecycle state in its companion and coordinates how
 * subsystems create, pause and resume. onCreate stores the context, sets the WebView data
 * directory, runs global creation, and then wires up the lifecycle tracker and a debounced pause
 * pipeline. A resume first polls readiness flags until creation has finished, and only then
 * resumes the subsystems. A translation helper calls the network only when the detected language
 * differs from the device language.
 */
package com.drasario.kotlin

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.helpers.TextTranslator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WapoApplication : Application() {

    companion object {
        var appCreated = false
        var settingsLoaded = false
        var accountLoaded = false
        var subscriptionsLoaded = false
        var advertisingReady = false
        var pollingReady = false
        var notificationsReady = false
        private lateinit var appContext: Context

        /**
         * Reading this before onCreate assigns appContext throws, because the field is lateinit.
         */
        fun context(): Context = appContext
        var resumedActivityCount = 0
        var startedActivityCount = 0
        /**
         * Starts as true so that the very first activity resume runs globalOnResume.
         */
        var globalPaused = true
        val pauseSubject = PublishSubject.create<Int>()

        fun translateTextAsync(untranslatedText: String, onComplete: (String) -> Unit) {
            TextTranslator.identifyLanguageAsync(untranslatedText) { languageIdentified ->
                val userLanguage = AccountApplication.deviceLanguageCode
                // An undetermined language ("und") counts as no language
                val detectedLanguage = if (languageIdentified == "und") "" else languageIdentified
                // Translation is tried only for a known language that differs from the device
                // language: detected "fr" on an "en" device is translated, while "en" on an "en"
                // device returns the input unchanged.
                if (detectedLanguage.isNotEmpty() && userLanguage != detectedLanguage) {
                    AzureFunctionsGeneralNetworker.translateText(languageIdentified, userLanguage, untranslatedText) {
                        // A failed request falls back to the original text, so onComplete is
                        // called on every path.
                        if (it.success) {
                            onComplete(it.translatedText)
                        } else {
                            onComplete(untranslatedText)
                        }
                    }
                } else {
                    onComplete(untranslatedText)
                }

            }
        }

        fun didGlobalOnCreateComplete(onComplete:(Boolean) -> Unit) {
            var counts = 0
            GlobalScope.launch(Dispatchers.Default) {
                // Polls every 100 ms for at most 50 rounds, so the wait is capped at about 5
                // seconds. The result on the main thread says whether both flags were set.
                while ((!appCreated || !settingsLoaded) && counts < 50) {
                    delay(100)
                    counts++
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete (appCreated && settingsLoaded)
                }
            }
        }

        fun didGlobalOnResumeComplete(onComplete:(Boolean) -> Unit) {
            var counts = 0
            GlobalScope.launch(Dispatchers.Default) {
                while ((!accountLoaded || !subscriptionsLoaded || !advertisingReady || !pollingReady || !notificationsReady) && counts < 50) {
                    delay(100)
                    counts++
                }
                GlobalScope.launch(Dispatchers.Main) {
                    onComplete (accountLoaded && subscriptionsLoaded && advertisingReady && pollingReady && notificationsReady)
                }
            }
        }

        fun getProcessName(): String? {
            return try {
                // Finds the process name by reflection through the context's loaded-APK and
                // activity-thread internals, and any failure along that chain gives null.
                val declaredField = appContext.javaClass.getField("mLoadedApk")
                declaredField.isAccessible = true
                val loadedApk = declaredField.get(appContext)
                val activityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
                activityThreadField.isAccessible = true
                val activityThread = activityThreadField.get(loadedApk)
                activityThread.javaClass.getDeclaredMethod("getProcessName").invoke(activityThread) as String
            } catch (e: Throwable) {
                null
            }
        }


        fun setPauseTimestamp(amount: Long) {

        }

        fun globalOnCreate() {
            Timber.d("globalOnCreate")

            AppSettingsApplication.onGlobalCreate()
            NotificationsApplication.onCreate()
        }

        fun globalOnPause() {
            Timber.d("globalOnPause")

            globalPaused = true

            AdvertisingApplication.setPaused(true)
            setPauseTimestamp(System.currentTimeMillis())

            PinDataStore.setPendingCheck(true)

            PollingApplication.cancelTasks()
        }

        fun globalOnResume() {
            Timber.d("globalOnResume")

            globalPaused = false
            setPauseTimestamp(-1L)

            // Subsystems resume after the wait whether or not creation finished, since the Boolean
            // result is ignored.
            didGlobalOnCreateComplete {
                AppSettingsApplication.onGlobalResume()
                AccountApplication.onResume()
                PollingApplication.onResume()
                SubscriptionsApplication.onResume()

                AdvertisingApplication.onResume()
                NotificationsApplication.refreshFcmToken()
            }
        }

    }


    private fun configureWebViewDataDirectory() {
        // WebView.setDataDirectorySuffix exists from API 28 and must run before any WebView is
        // created in the process, so it is called early. The suffix keeps each process's WebView
        // data apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName = Companion.getProcessName()
                if (processName != null) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because context() and getProcessName both read this field.
        appContext = applicationContext as WapoApplication

        configureWebViewDataDirectory()

        globalOnCreate()
        // Set only after globalOnCreate returns, so didGlobalOnCreateComplete cannot succeed
        // before creation has finished.
        appCreated = true

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // A pause signal gets through only after 5 quiet seconds. If one activity pauses and
        // another resumes a second later, PauseObserver sees a resumed count of 1 and does
        // nothing.
        pauseSubject
            .debounce(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PauseObserver, Throwable::printStackTrace)
    }

}
