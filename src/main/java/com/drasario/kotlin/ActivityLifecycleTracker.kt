/*
 * Keeps the shared activity counters on WapoApplication up to date and triggers app-wide
 * transitions when they reach their edges. The billing connection opens when the first activity is
 * created and closes when the last one is destroyed. Separately, the resumed count drives the
 * global pause and resume.
 */
package com.drasario.kotlin

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker: Application.ActivityLifecycleCallbacks {


    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        WapoApplication.startedActivityCount++
        if (WapoApplication.startedActivityCount == 1) {
            SubscriptionsApplication.startBillingConnection()
        }
    }

    override fun onActivityDestroyed(p0: Activity) {
        WapoApplication.startedActivityCount--

        if (WapoApplication.startedActivityCount == 0) {
            SubscriptionsApplication.endBillingConnection()
        }
    }

    override fun onActivityPaused(p0: Activity) {
        WapoApplication.resumedActivityCount--
        if (WapoApplication.resumedActivityCount == 0) {
            // This only emits a signal; the global pause happens only if no activity resumes
            // within the debounce window set in onCreate.
            WapoApplication.pauseSubject.onNext(1)
        }
    }

    override fun onActivityResumed(p0: Activity) {
        WapoApplication.resumedActivityCount++
        if (WapoApplication.resumedActivityCount == 1 && WapoApplication.globalPaused) {
            WapoApplication.globalOnResume()
        }
    }

    override fun onActivityStarted(p0: Activity) {

    }
    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }
    override fun onActivityStopped(p0: Activity) {
    }
}
