/*
 * Hosts the account screen by installing a toolbar as the action bar with an up arrow, titling it
 * by AccountApplication.isAccountCreated and adding an AccountFragment to the container. The up
 * arrow leaves the screen through back navigation.
 */
package com.drasario.kotlin.flow.account

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.drasario.R
import com.drasario.kotlin.AccountApplication

class AccountActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558433)

        // The layout must contain a Toolbar with this id, or the cast throws.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is chosen once, here in onCreate.
        supportActionBar?.let {
            // The title is "profile" once the account is created, "create profile" before.
            it.setTitle(getString(if (AccountApplication.isAccountCreated) 2131886158 else 2131886137))
        }

        // Only add the fragment on first creation; after a restore the fragment manager brings it back
        if (savedInstanceState == null) {
            val fragments = supportFragmentManager
            val fragmentTransaction = fragments.beginTransaction()
            val accountFragment = Fragment.instantiate(this, AccountFragment::class.java.name)
            fragmentTransaction.add(R.id.container, accountFragment)
            fragmentTransaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home id is the up arrow enabled above; returning true consumes it, while other items
        // go to the default handling.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
