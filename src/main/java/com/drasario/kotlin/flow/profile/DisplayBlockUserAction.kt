/*
 * Reacts to the result of a block request. On success it confirms with a centred toast, notifies
 * bus subscribers, suppresses ads, and closes the profile screen. On failure it shows the error
 * text.
 */
package com.drasario.kotlin.flow.profile

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication

class DisplayBlockUserAction(private val activity: FragmentActivity, private val fragment: ProfileFragment, private val result: BlockUserViewModel) {
  fun invokeSuspend() {
    if (result.success) {
      Toast.makeText(activity, fragment.getString(R.string.profile_blocked), Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
      }.show()
      // Subscribers learn which user was blocked through the fragment's otherUserId.
      Bus.send(DidBlockUserNotification(fragment.otherUserId))
      AdvertisingApplication.setAdsSuppressed(true)

      // Finishing the activity is the last step, so the notification and the ads flag are set
      // before the screen goes away.
      activity.finish()
    } else {
      Toast.makeText(activity, result.errorDescription, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
      }.show()
    }
  }
}
