/*
 * Lets the user edit the saved user filter. It loads the stored filter into switches and two age
 * text fields, then rebuilds and saves the whole filter after every switch change or age dialog
 * choice. Each age field holds either digits or empty text, and empty text maps to -1 in storage
 * and back. When the screen is destroyed, it posts a FilterState on the event bus only if
 * something was saved.
 */
package com.drasario.kotlin.flow.filter

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.eightbitlab.rxbus.Bus
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.mvp.BaseMvpActivity
import com.drasario.kotlin.mvp.MvpView
import kotlinx.android.synthetic.main.activity_filter.*

class FilterActivity : BaseMvpActivity<Any,FilterPresenter>() , MvpView
{
	// Set by saveFilter and read only in onDestroy, so at most one bus event is sent per visit to
	// this screen, however many changes were made.
	private var filterChanged = false
	private var presenter: FilterPresenter = FilterPresenterImpl()

	override fun getPresenter(): FilterPresenter
	{
		return presenter
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_filter)
		setSupportActionBar(toolbar)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)

		title = getString(R.string.filter_title);

		// The flavor check picks the heading text and whether the roles block is visible, but the
		// role switches are loaded and saved the same way in both cases.
		val wapoFlavor = AppSettingsApplication.isDrasaRio()
		if (wapoFlavor)
		{
			tvHideUsersWhenHeading.text = getString(R.string.filter_hide_users_when_heading_isWapo)
			clRoles.visibility = View.VISIBLE
		}
		else
		{
			tvHideUsersWhenHeading.text = getString(R.string.filter_hide_users_when_heading)
			clRoles.visibility = View.GONE
		}



		val filter = AppSettingsApplication.loadUserFilter()

		swOffline.isChecked = filter.hideOfflineUsers
		swNoPublicPhoto.isChecked = filter.hideNoPublicPhotoUsers

		swActive.isChecked = filter.showActiveUsers
		swActiveVersatile.isChecked = filter.showActiveVersUsers
		swVersatile.isChecked = filter.showVersUsers
		swVersatilePassive.isChecked = filter.showPassiveVersUsers
		swPassive.isChecked = filter.showPassiveUsers

		// A stored -1 means no bound and is shown as empty text, which saveFilter turns back into
		// -1.
		tvFromValue.text = if (filter.minAge == -1) "" else filter.minAge.toString()
		tvToValue.text = if (filter.maxAge == -1) "" else filter.maxAge.toString()



		// Listeners are attached after the stored values are assigned to the switches, so loading
		// them does not call saveFilter or set filterChanged.
		swOffline.setOnCheckedChangeListener { _, _ ->  saveFilter()}
		swNoPublicPhoto.setOnCheckedChangeListener { _, _ ->  saveFilter()}

		swActive.setOnCheckedChangeListener { _, _ ->  saveFilter()}
		swActiveVersatile.setOnCheckedChangeListener { _, _ ->  saveFilter()}
		swVersatile.setOnCheckedChangeListener { _, _ ->  saveFilter()}
		swVersatilePassive.setOnCheckedChangeListener { _, _ ->  saveFilter()}
		swPassive.setOnCheckedChangeListener { _, _ ->  saveFilter()}

		clFromFieldHolder.setOnClickListener { showFromPicker() }
		clToFieldHolder.setOnClickListener { showToPicker() }
	}

	private fun showFromPicker()
	{
		val view = layoutInflater.inflate(R.layout.dialog_number_picker, null, false)
		val numberPicker = view.findViewById<WheelPicker>(R.id.numberPicker)
		numberPicker.setSelectorRoundedWrapPreferred(true)
		numberPicker.setMax(88)
		numberPicker.setMin(18)
		// An empty field starts the wheel at the lower bound 18, while the To picker starts at 88
		// instead.
		if (this.tvFromValue.text.toString() != "")
		{
			numberPicker.setValue(this.tvFromValue.text.toString())
		} else
		{
			numberPicker.setValue("18")
		}

		val dialog = MaterialDialog(this)
		dialog.title(R.string.set_min_age)

		// Cancel clears the bound instead of keeping the old value, so a saved minimum age of 25
		// is stored as -1 after cancelling.
		dialog.negativeButton(R.string.cancel) {
			this.tvFromValue.text = ""
			this.saveFilter()
		}

		dialog.positiveButton(R.string.ok) {
			this.tvFromValue.text = numberPicker.getCurrentItem()
			this.saveFilter()
		}
		dialog.customView(view = numberPicker)
		dialog.show()
	}

	private fun showToPicker()
	{
		val view = layoutInflater.inflate(R.layout.dialog_number_picker, null, false)
		val numberPicker = view.findViewById<WheelPicker>(R.id.numberPicker)
		numberPicker.setSelectorRoundedWrapPreferred(true)
		numberPicker.setMax(88)
		numberPicker.setMin(18)
		if (this.tvToValue.text.toString() != "")
		{
			numberPicker.setValue(this.tvToValue.text.toString())
		} else
		{
			numberPicker.setValue("88")
		}

		val dialog = MaterialDialog(this)
		dialog.title(R.string.set_max_age)
		// As with the From picker, cancelling removes the maximum bound rather than keeping the
		// previous one.
		dialog.negativeButton(R.string.cancel) {
			this.tvToValue.text = ""
			this.saveFilter()
		}

		dialog.positiveButton(R.string.ok) {
			this.tvToValue.text = numberPicker.getCurrentItem()
			this.saveFilter()
		}
		dialog.customView(view = numberPicker)
		dialog.show()
	}

	override fun onDestroy()
	{
		if (filterChanged)
		{
			Bus.send(FilterState())
		}
		super.onDestroy()
	}

	override fun onSupportNavigateUp(): Boolean
	{
		onBackPressed()
		// Navigation is already handled by onBackPressed, so this returns false after calling it.
		return false
	}

	private fun saveFilter()
	{
		filterChanged = true

		// Empty text becomes -1, and any other text is parsed with toInt. That text comes only
		// from the picker's current item or a loaded stored value.
		val minAge = if (tvFromValue.text.isEmpty())
		{
			-1
		} else
		{
			tvFromValue.text.toString().toInt()
		}

		val maxAge = if (tvToValue.text.isEmpty())
		{
			-1
		} else
		{
			tvToValue.text.toString().toInt()
		}

		val offlineChecked = swOffline.isChecked
		val noPublicPhoto = swNoPublicPhoto.isChecked

		val showActive = swActive.isChecked
		val showActiveVers = swActiveVersatile.isChecked
		val showVers = swVersatile.isChecked
		val showPassiveVers = swVersatilePassive.isChecked
		val showPassive = swPassive.isChecked


		// A complete filter is built from the current state of every widget, so each single change
		// overwrites all stored fields. The positional arguments must stay in the order of
		// Filter's constructor parameters.
		val filter = AppSettingsApplication.Filter(offlineChecked, noPublicPhoto, showActive, showActiveVers, showVers,showPassiveVers,showPassive, minAge, maxAge)
		AppSettingsApplication.saveUserFilter(filter)
	}

}
