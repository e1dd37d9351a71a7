/*
 * Hosts the support screen. It inflates a layout with a toolbar, titles the action bar from a
 * string resource and places a SupportFragment in the container view.
 */
package com.drasario.kotlin.flow.support

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drasario.R

class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_with_toolbar)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = getString(R.string.hs18)

        // Adding only on first creation matters, because after recreation the fragment manager
        // restores the existing fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = Fragment.instantiate(this@SupportActivity, SupportFragment::class.java.name)
                add(R.id.container, fragment)
                commit()
            }
        }
    }

}
