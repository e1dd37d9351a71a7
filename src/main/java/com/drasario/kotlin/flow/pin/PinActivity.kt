/*
 * Hosts the passcode screen and picks its fragment and action-bar title from a stored long and the
 * pinViewType extra. A non-zero stored value shows PinBlockedFragment, and zero shows a
 * PinFragment built from the intent extras. The PinActions callbacks switch between the two:
 * onSuccess stores the current time plus 900000 ms (15 minutes) and shows the blocked fragment,
 * while onFailure stores zero and shows PIN entry.
 */
package com.drasario.kotlin.flow.pin

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.drasario.R
import com.drasario.kotlin.flow.pin.PinModels.PinViewType
import com.drasario.kotlin.flow.pin.blocked.PinBlockedFragment
import com.drasario.kotlin.helpers.PrimitiveDataStorage

class PinActivity : AppCompatActivity(), PinActions {

	private fun showFragment(isAllowed: Boolean) {
		// With no extras, nothing is shown, because the transaction runs only inside run.
		intent.extras?.run {
			supportFragmentManager.beginTransaction().replace(R.id.pin_container, when(isAllowed) {
				true  -> PinBlockedFragment.newInstance()
				false -> PinFragment.newInstance(this)
			}).commit()
		}
	}

	private fun showInitialFragment() {
		// Only zero counts as unblocked, since no current-time comparison is made. Any stored
		// time, even one already past, shows the blocked fragment.
		val isAllowed = PrimitiveDataStorage.getLong("kKeyAllowedTimeForEnterPasscode") != 0L
		showFragment(isAllowed)
	}

	private fun setupActionBar() {
		// The cast throws if the pinViewType extra is missing or is not a PinViewType.
		when (intent.getSerializableExtra("pinViewType") as PinViewType) {
			PinViewType.SETUP_PASS_MODE -> run {
				supportActionBar?.title = getString(R.string.passcode_title)
				supportActionBar?.setDisplayHomeAsUpEnabled(true)
			}
			PinViewType.CHANGE_PASS_MODE                  -> run {
				supportActionBar?.title = getString(R.string.passcode_delete_title)
				supportActionBar?.setDisplayHomeAsUpEnabled(true)
			}
			else                                          -> run {
				// Other modes hide Up and take their title from the same non-zero check that
				// showInitialFragment uses.
				val isAllowed = PrimitiveDataStorage.getLong("kKeyAllowedTimeForEnterPasscode") != 0L
				supportActionBar?.title = if (isAllowed) getString(R.string.passcode_blocked) else getString(
					R.string.pin_enter_passcode
				)
				supportActionBar?.setDisplayHomeAsUpEnabled(false)
			}
		}
	}

	override fun onSuccess() {
		supportActionBar?.title = getString(R.string.passcode_blocked)
		supportActionBar?.setDisplayHomeAsUpEnabled(false)
		PrimitiveDataStorage.saveLong("kKeyAllowedTimeForEnterPasscode", System.currentTimeMillis() + 900000L)
		showFragment(true)
	}

	override fun onFailure() {
		supportActionBar?.title = getString(R.string.pin_enter_passcode)
		supportActionBar?.setDisplayHomeAsUpEnabled(false)
		PrimitiveDataStorage.saveLong("kKeyAllowedTimeForEnterPasscode", 0L)
		showFragment(false)
	}

	override fun onBackPressed() {
		// Back only leaves the screen for setup and change; for other types it is ignored.
		when (intent.getSerializableExtra("pinViewType") as PinViewType) {
			PinViewType.SETUP_PASS_MODE -> super.onBackPressed()
			PinViewType.CHANGE_PASS_MODE                  -> super.onBackPressed()
			else -> {}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_pin)
		setSupportActionBar(findViewById(R.id.toolbar))
		showInitialFragment()
		setupActionBar()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Up goes through onBackPressed, so outside setup and change modes it is also ignored.
			android.R.id.home -> onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}
}
