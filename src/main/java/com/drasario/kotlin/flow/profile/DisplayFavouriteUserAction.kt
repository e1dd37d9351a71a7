/*
 * Reacts to the result of a favourite request. On success it marks the favourite icon as selected
 * and broadcasts the user id on the bus. On failure it shows the error in a centred toast.
 */
package com.drasario.kotlin.flow.profile

import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.eightbitlab.rxbus.Bus
import com.drasario.R

class DisplayFavouriteUserAction(private val activity: FragmentActivity, private val fragment: ProfileFragment, private val result: FavouriteUserViewModel) {
  fun invokeSuspend() {
    if (result.success) {
      // The selected state switches the icon to its favourited look without reloading the profile.
      fragment.requireView().findViewById<ImageView>(R.id.ivIconFavourite).isSelected = true
      val favUser = fragment.otherUserId
      Bus.send(DidFavouriteUserNotification(favUser))
    } else {
      Toast.makeText(activity, result.errorDescription, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
      }.show()
    }
  }
}
