/*
 * Hosts the liveness screen by inflating the shared verification layout, setting its toolbar as
 * the action bar, and placing the liveness fragment in the fragment host.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drasario.R
import kotlinx.android.synthetic.main.activity_videoverification_base.*

class VideoVerificationLivenessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoverification_base)

        setSupportActionBar(toolbar)
        // A single space leaves the bar with no visible title text.
        supportActionBar?.title = " "

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            fragmentManager.beginTransaction().add(R.id.videoverificationFragmentHost, Fragment.instantiate(this, VideoVerificationLivenessFragment::class.java.name)).commit()
        }

    }

}
