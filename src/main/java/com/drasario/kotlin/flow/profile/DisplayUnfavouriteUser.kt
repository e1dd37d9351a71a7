/*
 * Applies an unfavourite result. On success it clears the favourite icon's selected state and
 * sends a notification carrying otherUserId on the event bus. On failure it shows the error
 * description in a short, vertically centred toast.
 */
package com.drasario.kotlin.flow.profile

import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.eightbitlab.rxbus.Bus
import com.drasario.R

internal fun ProfileFragment.displayUnfavouriteUser(activity: FragmentActivity, result: UnfavouriteUserViewModel) {
    if (result.success) {
        (requireView().findViewById(R.id.ivIconFavourite) as ImageView).isSelected =
                false
        Bus.send(DidUnfavouriteUserNotification(otherUserId))
    } else {
        val toast = Toast.makeText(activity, result.errorDescription, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.show()
    }
}
