/*
 * Drives the account screen, which both creates a new profile and edits an existing one, and also
 * handles registration, log out, password reset and account deletion. onCreateView sets viewType
 * and authenticationType from AccountApplication, and onViewCreated then uses them to pick which
 * controls are visible before it wires the listeners, so these calls must run in that order. Edits
 * go out one field at a time as UpdateRequest key/value pairs through the presenter, and the
 * presenter answers through the AccountView callbacks, which switch to the main thread and check
 * that an activity is still attached. The accountModel field holds the last loaded profile: the
 * pickers read their starting values from it, and the save methods write new values back into it.
 * Height, weight and role are chosen on wheels fed by three nested WheelAdapter classes, whose
 * units depend on the measurement setting.
 */
package com.drasario.kotlin.flow.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.super_rabbit.wheel_picker.WheelAdapter
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.flow.account.AccountModels.AccountAuthenticationType
import com.drasario.kotlin.flow.account.AccountModels.LoadViewModelSuccess
import com.drasario.kotlin.flow.account.AccountModels.AccountViewType
import com.drasario.kotlin.flow.account.AccountModels.DeleteRequest
import com.drasario.kotlin.flow.account.AccountModels.DeleteViewModel
import com.drasario.kotlin.flow.account.AccountModels.LinkViewModel
import com.drasario.kotlin.flow.account.AccountModels.LoadViewModelFailure
import com.drasario.kotlin.flow.account.AccountModels.LoadRequest
import com.drasario.kotlin.flow.account.AccountModels.LoadStatus
import com.drasario.kotlin.flow.account.AccountModels.UpdateRequest
import com.drasario.kotlin.flow.account.AccountModels.UpdateViewModel
import com.drasario.kotlin.flow.account.changeemail.ChangeEmailActivity
import com.drasario.kotlin.flow.account.changeemail.ChangeEmailContract
import com.drasario.kotlin.flow.accountphotos.AccountPhotosActivity
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels
import com.drasario.kotlin.flow.adpermissions.AdPermissionsActivity
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.menu.MenuItem2
import com.drasario.kotlin.flow.support.SupportActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels
import com.drasario.kotlin.flow.wapanotsuitable.WapaNotSuitableActivity
import com.drasario.kotlin.helpers.DistanceFormats
import com.drasario.kotlin.helpers.gone
import com.drasario.kotlin.helpers.visible
import com.drasario.kotlin.helpers.Tips
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.MvpFragment

import kotlinx.android.synthetic.main.fragment_account.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.functions.Action1
import timber.log.Timber

class AccountFragment: MvpFragment<AccountView, AccountPresenter2>(), AccountView {

    /**
     * Shared by submitRegistration and deleteAccount, which each show it as a non-cancellable
     * dialog. showAccountInfo and showEmail dismiss it and set it back to null.
     */
    internal var progressDialog: ProgressDialog? = null

    /**
     * Holds the last profile passed to showAccountUpdate, or null before any load or after a
     * failed one. The pickers take their starting values from it, and saveHeight, saveWeight,
     * saveRole and saveRelationship write new values back so a reopened picker starts at the
     * latest choice.
     */
    private var accountModel: LoadViewModelSuccess? = null

    private var firebaseAuth: FirebaseAuth? = null

    /**
     * Created together with the fragment and returned by getPresenter. Every save, load and delete
     * request goes through it.
     */
    private var presenter: AccountPresenter2 = AccountPresenter()

    /**
     * Starts as CREATE and becomes EDIT in onCreateView once an account exists. It decides between
     * setupCreateMode and setupEditMode, and between the two outcomes of showAccountInfo.
     */
    private var viewType = AccountViewType.CREATE

    /**
     * Stays NONE until onCreateView finds a stored user id; it then becomes SMS or EMAIL depending
     * on whether a registered email is stored. showAccountInfo sets it to EMAIL after a successful
     * link.
     */
    private var authenticationType = AccountAuthenticationType.NONE

    /**
     * Returns true only when the email, confirm-email and password fields are all blank. In that
     * case the register button just moves focus to the email field.
     */
    private fun hasRequiredFields(): Boolean {
        return etEmailField.text.toString().isBlank() && etConfirmEmailField.text.toString().isBlank() && etPasswordField.text.toString().isBlank()
    }

    /**
     * Returns true only when the email, confirm-email and password fields all hold non-blank text.
     * isFormValid builds on this check.
     */
    private fun areFieldsEmpty(): Boolean {
        return !etEmailField.text.toString().isBlank() && !etConfirmEmailField.text.toString().isBlank() && !etPasswordField.text.toString().isBlank()
    }

    private fun isFormValid(): Boolean {
        return areFieldsEmpty() && etEmailField.text.toString() == etConfirmEmailField.text.toString() && etPasswordField.text.toString().length >= 6
    }

    /**
     * Asks for confirmation first. The work done on "yes" is left to LogOutConfirmedHandler, which
     * receives the context and this fragment. Nothing happens when the fragment has no context.
     */
    private fun logOut() {
        this.context?.let {
            val md = MaterialDialog(it)
            md.message(R.string.log_out_prompt_title)
            md.negativeButton(R.string.general_no)
            md.positiveButton(R.string.general_yes, null, LogOutConfirmedHandler(it, this))
            md.show()
        }
    }

    /**
     * Turns a displayed height back into centimetres, or returns -1 when the text contains neither
     * "cm" nor a foot mark. For example, "5' 10"" splits on the space into "5'" and "10"", which
     * gives 5*12+10 = 70 inches for inchesToCm. The argument must be non-null, because the !!
     * throws otherwise.
     */
    private fun parseHeight(height: String?): Int {
        var heightCm = -1
        if (height!!.contains("cm")) {
            // Removes " cm" together with its leading space, so "175 cm" gives 175. Any leftover
            // non-digit text makes toInt throw NumberFormatException.
            heightCm = height.replace(" cm", "").toInt()
        } else if (height.contains("'")) {
            val values: List<String> = height.split(" ")
            val feet: String = values[0].replace("'", "")
            val inches: String = values[1].replace("\"", "")
            heightCm = DistanceFormats.inchesToCm(feet.toInt() * 12 + inches.toInt())
        }
        return heightCm
    }

    /**
     * Turns a displayed weight back into kilograms, or returns -1 for a format it does not
     * recognise. "63 kg" gives 63, "10st 4lbs" gives 10*14+4 = 144 pounds for poundsToKg, and "140
     * lbs" gives 140 pounds. A null argument throws through the !!.
     */
    private fun parseWeight(weight: String?): Int {
        var weightKg = -1
        if (weight!!.contains("kg")) {
            weightKg = weight.replace(" kg", "").toInt()
        } else if (weight.contains("st")) {
            val values: List<String> = weight.split(" ")
            val st: String = values[0].replace("st", "")
            val lbs: String = values[1].replace("lbs", "")
            weightKg = DistanceFormats.poundsToKg(st.toInt() * 14 + lbs.toInt())
        } else if (weight.contains("lbs")) {
            val lbs: Int = weight.replace(" lbs", "").toInt()
            weightKg = DistanceFormats.poundsToKg(lbs)
        }
        return weightKg
    }

    /**
     * Creates a Firebase email/password user from the form and shows a blocking progress dialog
     * while the request runs. This method does no validation itself; its callers check isFormValid
     * first.
     */
    private fun submitRegistration() {
        val email: String = etEmailField.text.toString()
        val password: String = etPasswordField.text.toString()

        activity?.let {
            progressDialog = ProgressDialog(it)
            progressDialog?.setMessage(getString(R.string.general_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }

        // firebaseAuth is set in onCreateView, so it is non-null once the view exists. The
        // progress dialog cannot be cancelled, so the user waits until AuthCompleteListener
        // receives the result.
        val connection: Task<AuthResult>? = firebaseAuth?.createUserWithEmailAndPassword(email, password)
        connection!!.addOnCompleteListener(AuthCompleteListener(this, email));
    }

    private fun setupListeners() {
        // Tapping the photo or the add-photos icon opens AccountPhotosActivity with the current
        // viewType as the "accountViewType" extra. Photo changes arrive as AccountPhotoUpdated bus
        // events, which the subscription in onCreateView passes to updatePhoto.
        ivPlaceholder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                val intent = Intent(WapoApplication.context(), AccountPhotosActivity::class.java)
                intent.putExtra("accountViewType", viewType)
                startActivity(intent)
            }
        })
        ivAddPhotos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                val intent = Intent(WapoApplication.context(), AccountPhotosActivity::class.java)
                intent.putExtra("accountViewType", viewType)
                startActivity(intent)
            }
        })

        // Focus is requested before the focus listener below is attached, so this first focus does
        // not send a username update.
        etUsernameField.requestFocus()

        // Each field holder row forwards taps to its text field: it focuses the field and asks the
        // input method to show the keyboard. It does nothing if the fragment has no activity.
        clUsernameFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etUsernameField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etUsernameField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        // The focus flag is ignored, so the username is sent both when the field gains focus and
        // when it loses it, but only when the text is not empty. hideKeyboard clearing focus is
        // one of the things that triggers it.
        etUsernameField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etUsernameField != null) {
                    if (etUsernameField.text.toString() != "") {
                        saveUsername(etUsernameField.text.toString())
                    }
                }
            }
        })

        clDescriptionFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etDescriptionField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etDescriptionField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        // Unlike the username, the tagline is saved even when empty, on every focus change in
        // either direction.
        etDescriptionField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etDescriptionField != null) {
                    saveTagline(etDescriptionField.text.toString())
                }
            }
        })

        // Keeps the character counter in step with each edit. onViewCreated also calls
        // updateDescriptionCount once for the initial text.
        etDescriptionField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                updateDescriptionCount()
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
        })

        // Picker rows hide the keyboard first. hideKeyboard also clears focus, so whichever text
        // field held focus is saved before the picker opens.
        clAgeFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                showAgePicker()
            }
        })

        clHeightFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                showHeightPicker()
            }
        })

        clWeightFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                showWeightPicker()
            }
        })

        clRelationshipFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                showRelationshipPicker()
            }
        })

        clRoleFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                showRolePicker()
            }
        })

        clInstagramFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etInstagramField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etInstagramField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        // Instagram, like Twitter below, is saved on every focus change, empty text included.
        etInstagramField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etInstagramField != null) {
                    saveInstagram(etInstagramField.text.toString())
                }
            }
        })

        clTwitterFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etTwitterField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etTwitterField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        etTwitterField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etTwitterField != null) {
                    saveTwitter(etTwitterField.text.toString())
                }
            }
        })

        clEmailFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etEmailField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etEmailField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        clConfirmEmailFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etConfirmEmailField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etConfirmEmailField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        clPasswordFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.activity?.let {
                    etPasswordField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etPasswordField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        btnLogOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                logOut()
            }
        })

        tvDeleteProfileButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                deleteAccount()
            }
        })

        // The checks run in a fixed order and stop at the first failure: username, then email,
        // then the privacy checkbox, then the age checkbox. Only the username and email dialogs
        // move focus back to their field when dismissed. createAccount still checks the
        // email/password form itself.
        btnCreateProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()

                if (etUsernameField.text.toString().isBlank()) {
                    // nickname
                    val md = MaterialDialog(v!!.context)
                    md.message(R.string.create_profile_fix_username)
                    md.positiveButton(R.string.general_ok, null) {
                        etUsernameField?.requestFocus()
                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(etUsernameField, InputMethodManager.SHOW_IMPLICIT)
                    }
                    md.show()
                } else if (etEmailField.text.toString().isBlank()) {
                    // email
                    val md = MaterialDialog(v!!.context)
                    md.message(R.string.error_email_blank)
                    md.positiveButton(R.string.general_ok, null) {
                        etEmailField?.requestFocus()
                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(etEmailField, InputMethodManager.SHOW_IMPLICIT)
                    }
                    md.show()
                } else if (!cbPrivacyAgreement.isChecked) {
                    // privacy agreement
                    val md = MaterialDialog(v!!.context)
                    md.message(R.string.create_profile_fix_agree_terms)
                    md.positiveButton(R.string.general_ok)
                    md.show()
                } else if (!cbAgeAgreement.isChecked) {
                    // age agreement
                    val md = MaterialDialog(v!!.context)
                    md.message(R.string.create_profile_age_question)
                    md.positiveButton(R.string.general_ok)
                    md.show()
                } else {
                    // good to go
                    createAccount()
                }
            }
        })

        // There are three outcomes. If all three registration fields are blank, focus just moves
        // to email; a valid form is submitted; anything else goes to showEmailFormError, which
        // explains what is wrong.
        btnRegisterEmail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()

                if (hasRequiredFields()) {
                    etEmailField?.requestFocus()
                } else if (isFormValid()) {
                    submitRegistration()
                } else {
                    showEmailFormError()
                }
            }
        })

        btnChangeEmail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                openChangeEmail()
            }
        })

        btnVerifyProfile.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                openVideoVerification()
            }
        })

        btnChangePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                resetPassword()
            }
        })
    }

    /**
     * The age wheel runs from 18 to 88. It starts at the age shown on screen, or at 30 when none
     * is shown. The OK and clear buttons hand the picker and its view to AgeSelectedHandler and
     * AgeClearedHandler.
     */
    private fun showAgePicker() {
        activity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true
            picker.setMax(88)
            picker.setMin(18)
            if (tvAgeValue.text.toString() != "") {
                picker.setValue(tvAgeValue.text.toString())
            } else {
                picker.setValue("30")
            }

            val md = MaterialDialog(it)
            md.title(R.string.your_age)
            md.neutralButton(R.string.number_picker_dialog_cancel, null, AgeClearedHandler(picker, dialogView, this))
            md.positiveButton(null, "OK", AgeSelectedHandler(picker, dialogView, this))
            md.customView(null, dialogView)
            md.show()
        }
    }

    /**
     * Loads the profile picture into ivPlaceholder with a circular crop. It tries fallbackPhotoUrl
     * first and loads photoUrl only from the failure callback. When both are blank, the stock
     * drawable is shown instead and no URL is requested.
     */
    private fun loadPhoto(photoUrl: String, fallbackPhotoUrl: String) {
        // try one option, then the other; if both are blank, show the stock placeholder

        if (photoUrl == "" && fallbackPhotoUrl == "") {
            context?.let {
                Glide.with(it)
                    .load(R.drawable.stock_profile_2021)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivPlaceholder)
            }
            return
        }

        // A main-thread handler used to start the second load after the failure callback has
        // returned, rather than from inside it.
        val handler = Handler(Looper.getMainLooper())
        context?.let {
            try {
                Glide.with(it)
                    .load(fallbackPhotoUrl)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                            handler.post(object : Runnable {
                                override fun run() {
                                    context?.let {
                                        Glide.with(it)
                                            .load(photoUrl)
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(ivPlaceholder)
                                    }
                                }
                            })
                            // Returning false leaves Glide's own failure handling in place for the
                            // first request, while the posted runnable loads photoUrl into the
                            // same view.
                            return false
                        }

                        // Returning false lets Glide set the loaded drawable into ivPlaceholder as
                        // usual.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivPlaceholder)
            } catch(e: Exception) {
                // If starting the request throws, PlaceholderLoader is posted instead, with both
                // URLs and the same handler.
                handler.post(PlaceholderLoader(it, this, fallbackPhotoUrl, handler, photoUrl))
            }
        }
    }

    /**
     * Create mode shows the creation button and both agreement checkboxes, and hides deletion. It
     * then lays out the email/password section and shows the rules dialog.
     */
    private fun setupCreateMode() {
        visible(btnCreateProfile)
        visible(cbAgeAgreement)
        visible(cbPrivacyAgreement)
        visible(tvPrivacyAgreement)

        gone(tvDeleteProfileButton)

        this.setupRegistrationLayout()

        this.showRules()
    }

    /**
     * Edit mode shows the autosave tip, hides the creation controls and video verification, and
     * offers deletion. Accounts with no login (NONE) get the registration section so they can add
     * an email; SMS and EMAIL logins get the reduced optional section instead.
     */
    private fun setupEditMode() {
        this.showEditTips()

        gone(btnCreateProfile)
        gone(cbAgeAgreement)
        gone(cbPrivacyAgreement)
        gone(tvPrivacyAgreement)

        visible(tvDeleteProfileButton)
        gone(btnVerifyProfile)

        if (authenticationType == AccountAuthenticationType.NONE) {
            this.setupRegistrationLayout()
        } else {
            this.setupOptionalFields()
        }
    }

    /**
     * Explains why isFormValid failed, checking in this order: the emails differ, the password is
     * shorter than 6 characters, or else a generic error. Blank but equal emails with a
     * 6-character password pass both checks, so they land in the generic branch.
     */
    private fun showEmailFormError() {
        this.context?.let {
            if (etEmailField.text.toString() != etConfirmEmailField.text.toString()) {
                val md = MaterialDialog(it)
                md.message(R.string.account_email_match_error)
                md.positiveButton(R.string.general_ok, null) {
                    etConfirmEmailField?.requestFocus()
                }
                md.show()
            } else if (etPasswordField.text.toString().length < 6) {
                val md = MaterialDialog(it)
                md.message(R.string.registration_password_length)
                md.positiveButton(R.string.general_ok, null) {
                    etPasswordField?.requestFocus()
                }
                md.show()
            } else {
                val md = MaterialDialog(it)
                md.message(R.string.error_default)
                md.positiveButton(R.string.general_ok, null) {
                    etConfirmEmailField?.requestFocus()
                }
                md.show()

            }
        }
    }

    /**
     * Opens the height wheel at the stored height, or at a default when the stored value is -1 or
     * there is no model. In imperial systems the wheel holds inches, so a stored height in
     * centimetres goes through cmToInches, and the default is 69; in metric systems the wheel
     * holds centimetres, and the default is 175.
     */
    internal fun showHeightPicker() {
        this.activity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            // In the imperial branch the value assigned here is in inches, the unit HeightPicker
            // uses in that mode. heightInches briefly holds the stored centimetres before
            // conversion.
            val heightCm: Int
            if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL || AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                var heightInches = 69
                if (accountModel != null && accountModel?.heightCm != -1) {
                    heightInches = accountModel?.heightCm!!
                    heightCm = DistanceFormats.cmToInches(heightInches)
                } else {
                    heightCm = heightInches
                }
            } else {
                var ht = 175
                if (accountModel != null && accountModel?.heightCm != -1) {
                    ht = accountModel?.heightCm!!
                }
                heightCm = ht
            }

            picker.setAdapter(HeightPicker())
            picker.setValue(heightCm.toString())

            // The dialog offers only OK and cancel when the setting is not overridden and the
            // detected system is metric. In every other case a third button, labelled with the
            // unit to switch to, hands the picker to MeasurementToggledHandler.
            if (!AppSettingsApplication.isMeasurementSystemOverridden() && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // metric
                val md = MaterialDialog(it)
                md.title(R.string.choose_your_height)
                md.neutralButton(R.string.number_picker_dialog_cancel, null, HeightClearedAlternateHandler(picker, this))
                md.positiveButton(R.string.general_ok, null, HeightSelectedAlternateHandler(picker, this))
                md.customView(null, picker)
                md.show()
            } else {
                // imperial, choose between the two
                val md = MaterialDialog(it)
                md.title(R.string.choose_your_height)
                md.neutralButton(R.string.number_picker_dialog_cancel, null, HeightClearedHandler(picker, this))
                if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC) {
                    md.negativeButton(R.string.measurement_change_imperial, null, MeasurementToggledHandler(picker, this))
                } else {
                    md.negativeButton(R.string.measurement_change_metric, null, MeasurementToggledHandler(picker, this))
                }
                md.positiveButton(R.string.general_ok, null, HeightSelectedHandler(picker, this))
                md.customView(null, picker)
                md.show()
            }
        }
    }

    /**
     * Sets up the section for accounts that already have a login. EMAIL shows the registered
     * address; anything else shows the SMS header and a prompt to verify an email. The email,
     * confirm and password inputs and the register button are hidden, and the password reset and
     * log out buttons appear.
     */
    private fun setupOptionalFields() {
        if (authenticationType == AccountAuthenticationType.EMAIL) {
            tvOptionalHeader.text = getString(R.string.account_optional_registered)
            setEmailDescription()

        } else {
            tvOptionalHeader.text = getString(R.string.account_optional_sms)
            tvRegisterEmailDescription.text = getString(R.string.registration_verify_email_notice)
        }

        gone(clEmailFieldHolder)
        gone(clConfirmEmailFieldHolder)
        gone(clPasswordFieldHolder)
        gone(btnRegisterEmail)

        visible(btnChangePassword)
        visible(btnLogOut)
    }

    /**
     * Shows the email, confirm-email and password inputs. In CREATE it shows the creation
     * controls, hides register, change-email and verify, and returns. In EDIT it hides the
     * creation controls and shows register, and also hides change-email when there is no login.
     */
    private fun setupRegistrationLayout() {
        tvOptionalHeader.text = getString(R.string.registration_user_password)
        tvRegisterEmailDescription.text = getString(R.string.registration_get_started)

        visible(clEmailFieldHolder)
        visible(clConfirmEmailFieldHolder)
        visible(clPasswordFieldHolder)
        gone(btnChangePassword)
        gone(btnLogOut)

        if (viewType == AccountViewType.CREATE) {
            visible(btnCreateProfile)
            visible(cbAgeAgreement)
            visible(cbPrivacyAgreement)
            visible(tvPrivacyAgreement)
            gone(btnRegisterEmail)
            gone(btnChangeEmail)
            gone(btnVerifyProfile)
            return;
        }

        // EDIT mode - hide the change email button when not logged in
        if (authenticationType == AccountAuthenticationType.NONE) {
            gone(btnChangeEmail)
        }

        gone(btnCreateProfile)
        gone(cbAgeAgreement)
        gone(cbPrivacyAgreement)
        gone(tvPrivacyAgreement)
        visible(btnRegisterEmail)
    }

    /**
     * Builds one popup item per RelationshipStatus value, labelled through
     * relationshipStatusToString. Choosing an item updates the label on screen at once and then
     * saves it. The menu is anchored to the arrow icon.
     */
    private fun showRelationshipPicker() {
        context?.let {
            val ppMenu = popupMenu {
                    section {
                        RelationshipStatus.values().forEach { status ->
                            item {
                                label = GetUsersResponse.AttributeLabels.relationshipStatusToString(status)
                                callback = {
                                    tvRelationshipValue.text = GetUsersResponse.AttributeLabels.relationshipStatusToString(status)
                                    saveRelationship(status)
                                }
                            }
                        }
                    }
                }
            ppMenu.show(it, ivRelationshipArrow)
        }
    }

    /**
     * The role wheel holds 1 to 5. It starts at the stored role when that is 1 or more, and at 3
     * otherwise. The null check short-circuits, so the !! is reached only when accountModel is
     * set. Cancel and OK pass the picker to RolePickerClear and RolePickerApply.
     */
    private fun showRolePicker() {
        this.activity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            var roleNumber = 3
            if (accountModel != null && accountModel?.roleNumber!! >= 1) {
                roleNumber = accountModel?.roleNumber!!
            }

            picker.setAdapter(RolePicker())
            picker.setValue(roleNumber.toString())

            val md = MaterialDialog(it)
            md.title(R.string.choose_your_role)
            md.negativeButton(R.string.number_picker_dialog_cancel, null, RolePickerClear(picker, this))
            md.positiveButton(R.string.general_ok, null, RolePickerApply(picker, this))
            md.customView(null, picker)
            md.show()
        }
    }

    /**
     * Shown only when isDrasaRio() is false. The dialog cannot be dismissed by back or an outside
     * tap, so it closes only through OK, which is handled by RulesDialog.
     */
    private fun showRules() {
        if (!AppSettingsApplication.isDrasaRio()) {
            this.context?.let {
                val md = MaterialDialog(it)
                md.cancelable(false)
                md.message(R.string.wapa_create_rules)
                md.positiveButton(R.string.general_ok, null, RulesDialog(it, this))
                md.show()
            }
        }
    }

    /**
     * Runs only in EDIT. Tips.showTipDialog returns a nullable dialog, and when it returns null
     * nothing is shown.
     */
    private fun showEditTips() {
        if (viewType == AccountViewType.EDIT) {
            this.activity?.let {
                val dialog = Tips.showTipDialog(it, "kTipSavesProfileAutomatically", getString(R.string.account_changes_to_your_profile_are_saved), null, null)
                dialog?.positiveButton(R.string.general_ok)
                dialog?.show()
            }
        }
    }

    /**
     * Finishes the host activity and starts WapaNotSuitableActivity with NEW_TASK and CLEAR_TASK,
     * so the back stack is emptied.
     */
    internal fun openNotSuitableScreen() {
        this.activity?.finish()
        val intent = Intent(context, WapaNotSuitableActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Used when isDrasaRio() is false: the role row is hidden and the relationship row is shown
     * instead.
     */
    private fun showRelationshipOnly() {
        gone(clRoleFieldHolder)
        visible(clRelationshipFieldHolder)
    }

    /**
     * Follows the same scheme as the height picker. Imperial wheels hold pounds, with a stored
     * weight in kilograms converted through kgToPounds and a default of 140; metric wheels hold
     * kilograms with a default of 63. A stored -1 uses the default.
     */
    internal fun showWeightPicker() {
        this.activity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            val weightKg: Int
            if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL || AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                var weightPounds = 140
                if (accountModel != null && accountModel?.weightKg != -1) {
                    weightPounds = accountModel?.weightKg!!
                    weightKg = DistanceFormats.kgToPounds(weightPounds)
                } else {
                    weightKg = weightPounds
                }
            } else {
                var kg = 63
                if (accountModel != null && accountModel?.weightKg != -1) {
                    kg = accountModel?.weightKg!!
                }
                weightKg = kg
            }

            picker.setAdapter(WeightPicker())
            picker.setValue(weightKg.toString())

            // The plain metric dialog uses WeightPickerReset and WeightPickerApply. Every other
            // case adds a unit toggle handled by WeightPickerToggle, and uses WeightPickerClear
            // and WeightPickerLambda.
            if (!AppSettingsApplication.isMeasurementSystemOverridden() && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // metric
                val md = MaterialDialog(it)
                md.title(R.string.choose_your_weight)
                md.negativeButton(R.string.number_picker_dialog_cancel, null, WeightPickerReset(picker, this))
                md.positiveButton(R.string.general_ok, null, WeightPickerApply(picker, this))
                md.customView(null, picker)
                md.show()
            } else {
                // imperial, choose between the two
                val md = MaterialDialog(it)
                md.title(R.string.choose_your_weight)
                md.neutralButton(R.string.number_picker_dialog_cancel, null, WeightPickerClear(picker, this))
                if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC) {
                    md.negativeButton(R.string.measurement_change_imperial, null, WeightPickerToggle(picker, this))
                } else {
                    md.negativeButton(R.string.measurement_change_metric, null, WeightPickerToggle(picker, this))
                }
                md.positiveButton(R.string.general_ok, null, WeightPickerLambda(picker, this))
                md.customView(null, picker)
                md.show()
            }
        }
    }

    /**
     * A wheel adapter over role numbers 1 to 5, with each entry shown through intToRoleString.
     */
    class RolePicker : WheelAdapter {

        private val values = ArrayList<Int>()

        init {
            for (i in 1..5) {
                values.add(i)
            }
        }

        private val size: Int
            get() = values.size

        /**
         * a returns 0 and c returns the last index (size - 1). d and getValue use them as their
         * bounds.
         */
        override fun a(): Int {
            return 0
        }

        override fun c(): Int {
            return size - 1
        }

        /**
         * Maps a role number string to its index; for example, "3" gives 2. A number not in the
         * list gives indexOf -1, which is clamped to 0. Text that is not an integer throws
         * NumberFormatException.
         */
        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        /**
         * Positions up to one lap outside the range wrap round. With 5 roles, position -1 reads
         * values[4] and position 6 reads values[1].
         */
        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> GetUsersResponse.AttributeLabels.intToRoleString(values[position])
                (position <= c()) -> GetUsersResponse.AttributeLabels.intToRoleString(values[position + size])
                (position >= a()) -> GetUsersResponse.AttributeLabels.intToRoleString(values[position - size])
                else -> ""
            }
        }

        /**
         * Pins the position into the range [min, max].
         */
        private fun clampIndex(position: Int, min: Int, max: Int): Int {
            return when {
                (position < min) -> min
                (position > max) -> max
                else -> position
            }
        }

        override fun b(): String {
            return "Versatile"
        }
    }

    /**
     * A wheel adapter over whole kilograms (161 entries) or, in imperial systems, whole pounds
     * (355 entries).
     */
    class WeightPicker : WheelAdapter {

        private val values = ArrayList<Int>()

        // The wheel holds pounds in imperial mode, while formatWeight takes kilograms.
        private var isImperial = false

        /**
         * The unit is read once, here. Changing the measurement system later does not change an
         * adapter that already exists.
         */
        init {
            if (AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // 30 kg - 190 kg
                for (i in 30..190) {
                    values.add(i)
                }
            } else {
                // 66 pounds - 420 pounds
                isImperial = true
                for (i in 66..420) {
                    values.add(i)
                }
            }
        }

        private val size: Int
            get() = values.size

        override fun a(): Int {
            return 0
        }

        override fun c(): Int {
            return size - 1
        }

        /**
         * For example, metric "63" gives index 33 and imperial "140" gives index 74. A value off
         * the list, such as 20, lands on index 0.
         */
        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        /**
         * Wraps one lap in the same way as RolePicker, and labels each entry through formatWeight.
         */
        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> formatWeight(values[position])
                (position <= c()) -> formatWeight(values[position + size])
                (position >= a()) -> formatWeight(values[position - size])
                else -> ""
            }
        }

        private fun clampIndex(position: Int, min: Int, max: Int): Int {
            return when {
                (position < min) -> min
                (position > max) -> max
                else -> position
            }
        }

        /**
         * For example, the imperial entry 140 lbs goes through poundsToKg before formatting, while
         * the metric entry 63 is formatted as it is.
         */
        private fun formatWeight(value: Int): String {
            return DistanceFormats.formatWeight(if (isImperial) DistanceFormats.poundsToKg(value) else value)
        }

        override fun b(): String {
            return "10st10lbs"
        }
    }

    /**
     * A wheel adapter for height with the same structure as WeightPicker: centimetres (91 entries)
     * or inches (36 entries).
     */
    class HeightPicker : WheelAdapter {

        private val values = ArrayList<Int>()

        // The wheel holds inches in imperial mode, while formatHeight takes centimetres.
        private var isImperial = false

        init {
            if (AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // 120 cm - 210 cm
                for (i in 120..210) {
                    values.add(i)
                }
            } else {
                // 48 inches - 83 inches
                isImperial = true
                for (i in 48..83) {
                    values.add(i)
                }
            }
        }

        private val size: Int
            get() = values.size

        override fun a(): Int {
            return 0
        }

        override fun c(): Int {
            return size - 1
        }

        /**
         * For example, metric "175" gives index 55 and imperial "69" gives index 21.
         */
        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> formatHeight(values[position])
                (position <= c()) -> formatHeight(values[position + size])
                (position >= a()) -> formatHeight(values[position - size])
                else -> ""
            }
        }

        private fun clampIndex(position: Int, min: Int, max: Int): Int {
            return when {
                (position < min) -> min
                (position > max) -> max
                else -> position
            }
        }

        /**
         * For example, the imperial entry 70 inches goes through inchesToCm before formatting.
         */
        private fun formatHeight(value: Int): String {
            return DistanceFormats.formatHeight(if (isImperial) DistanceFormats.inchesToCm(value) else value)
        }

        override fun b(): String {
            return "10ft10in"
        }
    }

    /**
     * Each save method sends one field through presenter.showProfile as an UpdateRequest with a
     * key and a string value. The age is sent as its decimal text.
     */
    internal fun saveAge(age: Int) {
        val updateRequest: UpdateRequest = UpdateRequest("age", age.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveTagline(tagline: String) {
        val updateRequest: UpdateRequest = UpdateRequest("tagline", tagline)
        presenter.showProfile(updateRequest)
    }

    private fun updateDescriptionCount() {
        tvDescriptionCharacterCount.text = getString(R.string.text_char_count, etDescriptionField.text.length.toString())
    }

    private fun setEmailDescription() {
        tvRegisterEmailDescription.text = getString(R.string.account_change_email, AccountApplication.getRegisteredDigitsEmail())
    }

    /**
     * Blank text sends -1; otherwise the result of parseHeight is sent, which is itself -1 for an
     * unknown format. The value is also written to accountModel so showHeightPicker reopens at it.
     * A null argument is not equal to "" and so reaches parseHeight, whose !! throws.
     */
    internal fun saveHeight(heightString: String?) {
        val heightCm: Int = if (heightString != "") parseHeight(heightString) else -1
        if (accountModel != null) accountModel?.heightCm = heightCm
        val updateRequest = UpdateRequest("height", heightCm.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveInstagram(instagram: String) {
        val updateRequest = UpdateRequest("instagram", instagram)
        presenter.showProfile(updateRequest)
    }

    /**
     * The model keeps the display label, while the request carries the number from
     * relationshipStatusToInt as text.
     */
    internal fun saveRelationship(relationshipStatus: RelationshipStatus) {
        if (accountModel != null) accountModel!!.relationshipStatus = GetUsersResponse.AttributeLabels.relationshipStatusToString(relationshipStatus)
        val updateRequest = UpdateRequest("relationshipStatus", GetUsersResponse.AttributeLabels.relationshipStatusToInt(relationshipStatus).toString())
        presenter.showProfile(updateRequest)
    }

    /**
     * The role is stored in the model so showRolePicker starts at it next time.
     */
    internal fun saveRole(role: Int) {
        if (accountModel != null) accountModel!!.roleNumber = role
        val updateRequest = UpdateRequest("role", role.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveTwitter(twitter: String) {
        val updateRequest = UpdateRequest("twitter", twitter)
        presenter.showProfile(updateRequest)
    }

    private fun saveUsername(username: String) {
        val updateRequest = UpdateRequest("username", username)
        presenter.showProfile(updateRequest)
    }

    /**
     * Works like saveHeight but uses parseWeight; blank text sends -1.
     */
    internal fun saveWeight(weightString: String?) {
        val weightKg: Int = if (weightString != "") parseWeight(weightString) else -1
        if (accountModel != null) accountModel?.weightKg = weightKg
        val updateRequest = UpdateRequest("weight", weightKg.toString())
        presenter.showProfile(updateRequest)
    }

    /**
     * No work is done for this callback.
     */
    override fun showLoading(viewModel: UpdateViewModel) {

    }

    /**
     * show the user info data in the UI
     */
    override fun showAccountUpdate(viewModel: LoadViewModelSuccess?, failure: LoadViewModelFailure?) {
        // Views are changed only on the main thread, so the update is launched on Dispatchers.Main
        // whichever thread the presenter calls from.
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {

                // Assigned even when viewModel is null. The pickers then fall back to their
                // defaults. If activity is null, the whole update is dropped.
                accountModel = viewModel

                // On success the error panel is hidden and every field is filled. A blank photoUrl
                // leaves the current picture unchanged.
                if (viewModel != null) {
                    gone(clError)
                    visible(clAccount)

                    if (!viewModel.photoUrl.isBlank()) {
                        context?.let {
                            Glide.with(it)
                                .load(viewModel.photoUrl)
                                .apply(RequestOptions.circleCropTransform())
                                .into(ivPlaceholder)
                        }
                    }

                    etUsernameField?.setText(viewModel.username)
                    // Puts the cursor at the end of the loaded username; the Instagram and Twitter
                    // fields below get the same treatment.
                    etUsernameField?.setSelection(etUsernameField.text.length)
                    etDescriptionField?.setText(viewModel.tagline)
                    tvAgeValue?.text = viewModel.age
                    tvHeightValue?.text = viewModel.height
                    tvWeightValue?.text = viewModel.weight
                    tvRoleValue?.text = viewModel.role
                    tvRelationshipValue?.text = viewModel.relationshipStatus
                    etInstagramField?.setText(viewModel.instagram)
                    etInstagramField?.setSelection(etInstagramField.text.length)
                    etTwitterField?.setText(viewModel.twitter)
                    etTwitterField?.setSelection(etTwitterField.text.length)
                } else {
                    visible(clError)
                    gone(clAccount)

                    // With no failure object, the error panel is shown with whatever text and
                    // button it already had. DELETED sends the user to SupportActivity in a fresh
                    // task. Any other status offers a retry that sends a new LoadRequest through
                    // presenter.showPhotos, the same request onViewCreated sends in edit mode.
                    failure?.let {
                        if (it.status == LoadStatus.DELETED) {
                            tvError.text = getString(R.string.profile_deleted_error)
                            btnError.text = getString(R.string.profile_deleted_help)
                            btnError.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    activity?.let {
                                        it.finish()
                                        val intent = Intent(it, SupportActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                    }
                                }
                            })
                        } else {
                            tvError.text = getString(R.string.error_default)
                            btnError.text = getString(R.string.ok_try_again)
                            btnError.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val loadRequest: LoadRequest = LoadRequest()
                                    presenter.showPhotos(loadRequest)
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the result of a DeleteViewModel, first closing the progress dialog opened by
     * deleteAccount. On success the local account data is reset and the app restarts at
     * EntranceActivity with the back stack cleared. On failure a generic error dialog appears and
     * the user stays on this screen.
     */
    override fun showEmail(viewModel: DeleteViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {
                progressDialog?.dismiss(true)
                progressDialog = null

                if (viewModel.success) {
                    AccountApplication.resetAccountData()
                    it.finish()
                    val intent = Intent(context, EntranceActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Timber.e("Error trying to delete account, probably an internet issue")
                    val md = MaterialDialog(it)
                    md.message(R.string.error_default)
                    md.positiveButton(R.string.general_ok)
                    md.show()
                }
            }
        }
    }

    /**
     * Handles the result of linking an email login. On success the user id and email are stored
     * and authenticationType becomes EMAIL. In EDIT a dialog follows, and its OK switches the
     * layout to the optional fields; in CREATE the activity finishes and AdPermissionsActivity
     * starts as a new task.
     */
    override fun showAccountInfo(viewModel: LinkViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {
                progressDialog?.dismiss(true)
                progressDialog = null

                if (viewModel.success) {
                    AccountApplication.setDigitsUserId(viewModel.authUid)
                    AccountApplication.setRegisteredDigitsEmail(viewModel.email)
                    authenticationType = AccountAuthenticationType.EMAIL

                    context?.let {
                        if (viewType == AccountViewType.EDIT) {
                            val md = MaterialDialog(it)
                            md.message(R.string.account_verify_cta)
                            md.positiveButton(R.string.general_ok, null) {
                                setupOptionalFields()
                                btnChangePassword.requestFocus()
                            }
                            md.show()
                        } else {
                            this@AccountFragment.activity?.finish()
                            val intent = Intent(it, AdPermissionsActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }
                } else {
                    context?.let {
                        val md = MaterialDialog(it)
                        md.message(R.string.error_default)
                        md.positiveButton(R.string.general_ok)
                        md.show()
                    }
                }
            }
        }
    }

    internal fun activateDoNotDisturb() {
        // Delegates to AzureFunctionsGeneralNetworker, passing ActivateDoNotDisturbCallback.
        AzureFunctionsGeneralNetworker.activateDoNotDisturb(ActivateDoNotDisturbCallback)
    }

    private fun openChangeEmail() {
        startActivity(Intent(this.activity, ChangeEmailActivity::class.java))
    }

    private fun openVideoVerification() {
        // Starts the walkthrough with the GENERAL source view.
        val intent: Intent = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.GENERAL)
        startActivity(intent)
    }

    override fun getPresenter(): AccountPresenter2 {
        return presenter
    }

    private fun updatePhoto(update: AccountPhotosModels.AccountPhotoUpdated) {
        // Called by the bus handler for photo changes; see loadPhoto for the order in which the
        // two URLs are tried.
        loadPhoto(update.photoUrl, update.fallbackPhotoUrl)
    }

    /**
     * Runs before onViewCreated, so viewType and authenticationType are settled here before any
     * layout choice is made. An existing account switches the screen to EDIT. A stored user id
     * means a login exists: SMS when no registered email is stored, and EMAIL otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (AccountApplication.isAccountCreated) {
            viewType = AccountViewType.EDIT
        }

        if (AccountApplication.hasDigitsUserId) {
            authenticationType = if (AccountApplication.isRegisteredDigitsEmailEmpty) {
                AccountAuthenticationType.SMS
            } else {
                AccountAuthenticationType.EMAIL
            }
        }

        // These subscriptions are registered against this fragment and tied to its view's lifetime.
        Bus
            .observe<AccountPhotosModels.AccountPhotoUpdated>()
            .subscribe(object : Action1<AccountPhotosModels.AccountPhotoUpdated> {
                // Photo updates reload the picture, any MenuItem2 event hides the keyboard, and a
                // ChangeEmailContract event refreshes the email description text.
                override fun call(event: AccountPhotosModels.AccountPhotoUpdated) {
                    updatePhoto(event)
                }
            }).registerInBus(this)

        Bus
            .observe<MenuItem2>()
            .subscribe(object : Action1<MenuItem2> {
                override fun call(event: MenuItem2) {
                    dismissKeyboard()
                }
            }).registerInBus(this)

        Bus
            .observe<ChangeEmailContract>()
            .subscribe(object : Action1<ChangeEmailContract>{
                override fun call(event: ChangeEmailContract) {
                    setEmailDescription()
                }
            }).registerInBus(this)

        // Set before the layout is returned, so that submitRegistration and resetPassword can use
        // it.
        this.firebaseAuth = FirebaseAuth.getInstance()

        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus again on destroy, in addition to the call in onDestroyView.
        Bus.unregister(this)
    }

    /**
     * Needs a registered email; when it is blank, an error dialog with code x592 appears and
     * nothing is sent. Otherwise Firebase sends a reset email, and a dialog reports success or
     * shows error code x301. No dialog appears if the fragment has lost its context by then.
     */
    private fun resetPassword() {
        if (AccountApplication.getRegisteredDigitsEmail().isBlank()) {
            context?.let {
                val md = MaterialDialog(it)
                md.message(null, getString(R.string.error_default) + " x592. email:(" + AccountApplication.getRegisteredDigitsEmail() + ")")
                md.positiveButton(R.string.general_ok)
                md.show()
            }
            return
        }


        val result = firebaseAuth?.sendPasswordResetEmail(AccountApplication.getRegisteredDigitsEmail())
        result?.addOnCompleteListener(object: OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                context?.let {
                    if (task.isSuccessful) {
                        val md = MaterialDialog(it)
                        md.message(R.string.registration_change_password_sent)
                        md.positiveButton(R.string.general_ok, null, null)
                        md.show()
                    } else {
                        val md = MaterialDialog(it)
                        md.message(null, getString(R.string.error_default) + " x301")
                        md.positiveButton(R.string.general_ok, null, null)
                        md.show()
                    }
                }
            }
        })
    }

    /**
     * The layout for the current mode is set up before setupListeners runs. In EDIT the profile is
     * also requested through presenter.showPhotos, the same request the retry button in
     * showAccountUpdate sends.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (viewType == AccountViewType.CREATE) {
            this.setupCreateMode()
        } else {
            this.setupEditMode()

            val loadRequest = LoadRequest()
            presenter.showPhotos(loadRequest)
        }

        if (!AppSettingsApplication.isDrasaRio()) {
            this.showRelationshipOnly()
        }

        this.setupListeners()
        // Sets the counter for whatever text the field holds now.
        this.updateDescriptionCount()
    }

    /**
     * Hides the soft keyboard from every text field's window and clears focus on each field. A
     * field that held focus fires its focus listener, which saves its text.
     */
    private fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(etUsernameField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etDescriptionField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etInstagramField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etTwitterField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etEmailField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etConfirmEmailField.windowToken, 0)
        inputMethodManager?.hideSoftInputFromWindow(etPasswordField.windowToken, 0)
        etUsernameField?.clearFocus()
        etDescriptionField?.clearFocus()
        etInstagramField?.clearFocus()
        etTwitterField?.clearFocus()
        etEmailField?.clearFocus()
        etConfirmEmailField?.clearFocus()
        etPasswordField?.clearFocus()
    }

    /**
     * Starts the subscription restore and server sync with AccountCreatedHandler, then registers
     * if isFormValid passes, or explains the problem otherwise. The sync is started either way,
     * and nothing runs without a context.
     */
    private fun createAccount() {
        context?.let {
            SubscriptionsApplication.restoreSubscriptionsThenSyncToServer(AccountCreatedHandler)

            if (isFormValid()) {
                submitRegistration()
            } else {
                showEmailFormError()
            }
        }
    }

    /**
     * The warning text differs depending on whether a user id is stored. On yes, a non-cancellable
     * progress dialog appears and a DeleteRequest for the stored user id goes through
     * presenter.showSettings; showEmail, which receives a DeleteViewModel, closes that dialog.
     */
    private fun deleteAccount() {
        var message: String
        if (AccountApplication.hasDigitsUserId) {
            message = getString(R.string.account_delete_warning_registered)
        } else {
            message = getString(R.string.account_delete_warning_unregistered)
        }

        this.context?.let {
            val md = MaterialDialog(it)
            md.message(null, message)
            md.negativeButton(R.string.general_no)
            md.positiveButton(R.string.general_yes, null) {
                this.activity?.let {
                    progressDialog = ProgressDialog(it)
                    progressDialog?.setMessage(getString(R.string.general_please_wait))
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                }

                var deleteRequest = DeleteRequest(AccountApplication.getDigitsUserId())
                presenter.showSettings(deleteRequest)
            }
            md.show()
        }
    }

    /**
     * Called from the MenuItem2 bus subscription.
     */
    private fun dismissKeyboard() {
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the subscriptions registered in onCreateView, so a re-created view does not add
        // a second set.
        Bus.unregister(this)
    }

}
