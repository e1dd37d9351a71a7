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
import com.drasario.kotlin.flow.account.AccountModels.AccountProfile
import com.drasario.kotlin.flow.account.AccountModels.AccountViewType
import com.drasario.kotlin.flow.account.AccountModels.DeleteRequest
import com.drasario.kotlin.flow.account.AccountModels.DeleteViewModel
import com.drasario.kotlin.flow.account.AccountModels.LinkViewModel
import com.drasario.kotlin.flow.account.AccountModels.LoadFailure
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
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.helpers.Tips
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.MvpFragment

import kotlinx.android.synthetic.main.fragment_account.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.b

import rx.functions.Action1

class AccountFragment: MvpFragment<AccountView, AccountPresenter2>(), AccountView {

    private var progressDialog: ProgressDialog? = null

    private var accountModel: AccountProfile? = null

    private var firebaseAuth: FirebaseAuth? = null

    private var presenter: AccountPresenter2 = AccountPresenter()

    private var viewType = AccountViewType.CREATE

    private var authenticationType = AccountAuthenticationType.NONE

    /**
     * True only when email, confirm email and password are all blank. The register button then
     * just focuses the email field and shows no error.
     */
    private fun hasRequiredFields(): Boolean {
        return etEmailField.text.toString().isBlank() && etConfirmEmailField.text.toString().isBlank() && etPasswordField.text.toString().isBlank()
    }

    /**
     * True only when none of the three fields is blank.
     */
    private fun areFieldsEmpty(): Boolean {
        return !etEmailField.text.toString().isBlank() && !etConfirmEmailField.text.toString().isBlank() && !etPasswordField.text.toString().isBlank()
    }

    private fun isFormValid(): Boolean {
        return areFieldsEmpty() && etEmailField.text.toString() == etConfirmEmailField.text.toString() && etPasswordField.text.toString().length >= 6
    }

    private fun logOut() {
        this.context?.let {
            val md = MaterialDialog(it)
            md.k(R.string.log_out_prompt_title)
            md.m(R.string.general_no)
            md.r(R.string.general_yes, null, LogOutListener(it, this))
            md.show()
        }
    }

    /**
     * Turns the label shown in tvHeightValue back into centimetres, and returns -1 when the text
     * has neither format. A null argument throws, and so does a number part that is not an
     * integer.
     */
    private fun parseHeight(height: String?): Int {
        var heightCm = -1
        if (height!!.contains("cm")) {
            // "180 cm" gives 180. The space before "cm" must be there, or toInt fails.
            heightCm = height.replace(" cm", "").toInt()
        } else if (height.contains("'")) {
            // "5' 11\"" splits on the space into "5'" and "11\"". That is 5 * 12 + 11 = 71 inches,
            // passed to inchesToCm. There must be exactly one space, because values[1] is read
            // without a check.
            val values: List<String> = height.split(" ")
            val feet: String = values[0].replace("'", "")
            val inches: String = values[1].replace("\"", "")
            heightCm = DistanceFormats.inchesToCm(feet.toInt() * 12 + inches.toInt())
        }
        return heightCm
    }

    /**
     * Turns the label shown in tvWeightValue back into kilograms, and returns -1 when no unit is
     * found. A null argument throws.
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
            // Only reached when there is no "st", as in "154 lbs". The space before "lbs" is
            // stripped together with the unit.
            val lbs: Int = weight.replace(" lbs", "").toInt()
            weightKg = DistanceFormats.poundsToKg(lbs)
        }
        return weightKg
    }

    private fun submitRegistration() {
        val email: String = etEmailField.text.toString()
        val password: String = etPasswordField.text.toString()

        lifecycleActivity?.let {
            progressDialog = ProgressDialog(it)
            progressDialog?.setMessage(getString(R.string.general_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }

        // firebaseAuth is set in onCreateView, so it is non-null once the view exists. The
        // progress dialog cannot be cancelled, so the user waits until RegistrationListener
        // receives the result.
        val connection: Task<AuthResult>? = firebaseAuth?.createUserWithEmailAndPassword(email, password)
        connection!!.addOnCompleteListener(RegistrationListener(this, email));
    }

    private fun setupListeners() {
        ivPlaceholder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                val intent = Intent(WapoApplication.applicationContext(), AccountPhotosActivity::class.java)
                intent.putExtra("accountViewType", viewType)
                startActivity(intent)
            }
        })
        ivAddPhotos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()
                val intent = Intent(WapoApplication.applicationContext(), AccountPhotosActivity::class.java)
                intent.putExtra("accountViewType", viewType)
                startActivity(intent)
            }
        })

        etUsernameField.requestFocus()

        clUsernameFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.lifecycleActivity?.let {
                    etUsernameField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etUsernameField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        // Runs on both gaining and losing focus, because the focus flag is not checked. An empty
        // username is never sent, so the field cannot be cleared this way.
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
                this@AccountFragment.lifecycleActivity?.let {
                    etDescriptionField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etDescriptionField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        // Saves on every focus change, including when the field is empty, so clearing the tagline
        // sends an empty value. Instagram and Twitter below work the same way.
        etDescriptionField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etDescriptionField != null) {
                    saveTagline(etDescriptionField.text.toString())
                }
            }
        })

        etDescriptionField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                updateDescriptionCount()
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
        })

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
                this@AccountFragment.lifecycleActivity?.let {
                    etInstagramField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etInstagramField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        etInstagramField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (etInstagramField != null) {
                    saveInstagram(etInstagramField.text.toString())
                }
            }
        })

        clTwitterFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.lifecycleActivity?.let {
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
                this@AccountFragment.lifecycleActivity?.let {
                    etEmailField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etEmailField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        clConfirmEmailFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.lifecycleActivity?.let {
                    etConfirmEmailField.requestFocus()
                    val inputMgr = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMgr.showSoftInput(etConfirmEmailField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        })

        clPasswordFieldHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@AccountFragment.lifecycleActivity?.let {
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

        btnCreateProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()

                // The checks run in a fixed order: username, email, privacy agreement, then age
                // agreement. Only the first failing check is reported.
                if (etUsernameField.text.toString().isBlank()) {
                    // nickname
                    val md = MaterialDialog(v!!.context)
                    md.k(R.string.create_profile_fix_username)
                    md.r(R.string.general_ok, null) {
                        etUsernameField?.requestFocus()
                        val imm = lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(etUsernameField, InputMethodManager.SHOW_IMPLICIT)
                    }
                    md.show()
                } else if (etEmailField.text.toString().isBlank()) {
                    // email
                    val md = MaterialDialog(v!!.context)
                    md.k(R.string.error_email_blank)
                    md.r(R.string.general_ok, null) {
                        etEmailField?.requestFocus()
                        val imm = lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(etEmailField, InputMethodManager.SHOW_IMPLICIT)
                    }
                    md.show()
                } else if (!cbPrivacyAgreement.isChecked) {
                    // privacy agreement
                    val md = MaterialDialog(v!!.context)
                    md.k(R.string.create_profile_fix_agree_terms)
                    md.r(R.string.general_ok)
                    md.show()
                } else if (!cbAgeAgreement.isChecked) {
                    // age agreement
                    val md = MaterialDialog(v!!.context)
                    md.k(R.string.create_profile_age_question)
                    md.r(R.string.general_ok)
                    md.show()
                } else {
                    // good to go
                    createAccount()
                }
            }
        })

        btnRegisterEmail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard()

                // Empty form: focus the email field without an error dialog. Partly filled or
                // invalid form: showEmailFormError explains the first problem it finds.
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
     * Ages range from 18 to 88. If no age has been chosen yet, the wheel starts at 30.
     */
    private fun showAgePicker() {
        lifecycleActivity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true
            picker.setMax(88)
            picker.setMin(18)
            if (tvAgeValue.text.toString() != "") {
                picker.w(tvAgeValue.text.toString())
            } else {
                picker.w("30")
            }

            val md = MaterialDialog(it)
            md.u(R.string.your_age)
            md.o(R.string.number_picker_dialog_cancel, null, AgeClearedListener(picker, dialogView, this))
            md.r(null, "OK", AgeSelectedListener(picker, dialogView, this))
            md.customView(null, dialogView)
            md.show()
        }
    }

    private fun loadPhoto(photoUrl: String, fallbackPhotoUrl: String?) {
        // try one option, then the other; if both are blank, show the stock placeholder

        if (photoUrl == "" && fallbackPhotoUrl == "") {
            context?.let {
                Glide.with(it)
                    .load(R.drawable.stock_profile_2021)
                    .apply(RequestOptions.k0())
                    .into(ivPlaceholder)
            }
            return
        }

        // The fallback URL is tried first. Only when it fails is photoUrl loaded. If only one of
        // the two is blank, the blank one fails and the other is then used.
        val handler = Handler(Looper.getMainLooper())
        context?.let {
            try {
                Glide.with(it)
                    .load(fallbackPhotoUrl)
                    .y0(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                            // The second load is posted to the main looper instead of being
                            // started inside the failure callback. This way it begins after Glide
                            // has finished reporting this failure.
                            handler.post(object : Runnable {
                                override fun run() {
                                    context?.let {
                                        Glide.with(it)
                                            .load(photoUrl)
                                            .apply(RequestOptions.k0())
                                            .into(ivPlaceholder)
                                    }
                                }
                            })
                            // Returning false leaves Glide's own failure handling for this request
                            // in place.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .apply(RequestOptions.k0())
                    .into(ivPlaceholder)
            } catch(e: Exception) {
                handler.post(PlaceholderLoader(it, this, fallbackPhotoUrl, handler, photoUrl))
            }
        }
    }

    private fun setupCreateMode() {
        PermissionHelper.show(btnCreateProfile)
        PermissionHelper.show(cbAgeAgreement)
        PermissionHelper.show(cbPrivacyAgreement)
        PermissionHelper.show(tvPrivacyAgreement)

        PermissionHelper.hide(tvDeleteProfileButton)

        this.setupRegistrationLayout()

        this.showRules()
    }

    private fun setupEditMode() {
        this.showEditTips()

        PermissionHelper.hide(btnCreateProfile)
        PermissionHelper.hide(cbAgeAgreement)
        PermissionHelper.hide(cbPrivacyAgreement)
        PermissionHelper.hide(tvPrivacyAgreement)

        PermissionHelper.show(tvDeleteProfileButton)
        PermissionHelper.hide(btnVerifyProfile)

        // With no sign-in the email registration fields stay visible in edit mode. Otherwise only
        // change password and log out are offered.
        if (authenticationType == AccountAuthenticationType.NONE) {
            this.setupRegistrationLayout()
        } else {
            this.setupOptionalFields()
        }
    }

    /**
     * The problems are checked in the same order isFormValid applies them, email mismatch first
     * and then password length. The last branch covers the case where both pass but a field is
     * blank.
     */
    private fun showEmailFormError() {
        this.context?.let {
            if (etEmailField.text.toString() != etConfirmEmailField.text.toString()) {
                val md = MaterialDialog(it)
                md.k(R.string.account_email_match_error)
                md.r(R.string.general_ok, null) {
                    etConfirmEmailField?.requestFocus()
                }
                md.show()
            } else if (etPasswordField.text.toString().length < 6) {
                val md = MaterialDialog(it)
                md.k(R.string.registration_password_length)
                md.r(R.string.general_ok, null) {
                    etPasswordField?.requestFocus()
                }
                md.show()
            } else {
                val md = MaterialDialog(it)
                md.k(R.string.error_default)
                md.r(R.string.general_ok, null) {
                    etConfirmEmailField?.requestFocus()
                }
                md.show()

            }
        }
    }

    private fun showHeightPicker() {
        this.lifecycleActivity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            // In imperial mode this variable holds inches, not centimetres. The stored value is
            // always in centimetres, so it is converted first. With no stored height the default
            // is 69 inches in imperial mode and 175 cm in metric mode.
            val heightCm: Int
            if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL || AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                var heightInches = 69
                // -1 is the "not set" marker that saveHeight writes when the label is cleared.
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

            // HeightPicker picks centimetres or inches with the same getMeasurementSystem test
            // used above. If the two tests ever differed, the starting value would not be in the
            // wheel's list.
            picker.setAdapter(HeightPicker())
            picker.w(heightCm.toString())

            // The plain metric dialog is used only when the user has not overridden the system and
            // the detected system is metric. Everyone else gets a button that switches units.
            if (!AppSettingsApplication.isMeasurementSystemOverridden() && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // metric
                val md = MaterialDialog(it)
                md.u(R.string.choose_your_height)
                md.o(R.string.number_picker_dialog_cancel, null, MetricHeightClearedListener(picker, this))
                md.r(R.string.general_ok, null, MetricHeightSelectedListener(picker, this))
                md.customView(null, picker)
                md.show()
            } else {
                // imperial, choose between the two
                val md = MaterialDialog(it)
                md.u(R.string.choose_your_height)
                md.o(R.string.number_picker_dialog_cancel, null, HeightClearedListener(picker, this))
                // The toggle offers the opposite of the system currently in use.
                if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC) {
                    md.m(R.string.measurement_change_imperial, null, HeightMeasurementToggleListener(picker, this))
                } else {
                    md.m(R.string.measurement_change_metric, null, HeightMeasurementToggleListener(picker, this))
                }
                md.r(R.string.general_ok, null, HeightSelectedListener(picker, this))
                md.customView(null, picker)
                md.show()
            }
        }
    }

    private fun setupOptionalFields() {
        if (authenticationType == AccountAuthenticationType.EMAIL) {
            tvOptionalHeader.text = getString(R.string.account_optional_registered)
            setEmailDescription()

        } else {
            tvOptionalHeader.text = getString(R.string.account_optional_sms)
            tvRegisterEmailDescription.text = getString(R.string.registration_verify_email_notice)
        }

        PermissionHelper.hide(clEmailFieldHolder)
        PermissionHelper.hide(clConfirmEmailFieldHolder)
        PermissionHelper.hide(clPasswordFieldHolder)
        PermissionHelper.hide(btnRegisterEmail)

        PermissionHelper.show(btnChangePassword)
        PermissionHelper.show(btnLogOut)
    }

    private fun setupRegistrationLayout() {
        tvOptionalHeader.text = getString(R.string.registration_user_password)
        tvRegisterEmailDescription.text = getString(R.string.registration_get_started)

        PermissionHelper.show(clEmailFieldHolder)
        PermissionHelper.show(clConfirmEmailFieldHolder)
        PermissionHelper.show(clPasswordFieldHolder)
        PermissionHelper.hide(btnChangePassword)
        PermissionHelper.hide(btnLogOut)

        // Create mode returns early. It hides register email, change email and verify, because
        // those apply only to an existing profile.
        if (viewType == AccountViewType.CREATE) {
            PermissionHelper.show(btnCreateProfile)
            PermissionHelper.show(cbAgeAgreement)
            PermissionHelper.show(cbPrivacyAgreement)
            PermissionHelper.show(tvPrivacyAgreement)
            PermissionHelper.hide(btnRegisterEmail)
            PermissionHelper.hide(btnChangeEmail)
            PermissionHelper.hide(btnVerifyProfile)
            return;
        }

        // EDIT mode - hide the change email button when not logged in
        if (authenticationType == AccountAuthenticationType.NONE) {
            PermissionHelper.hide(btnChangeEmail)
        }

        PermissionHelper.hide(btnCreateProfile)
        PermissionHelper.hide(cbAgeAgreement)
        PermissionHelper.hide(cbPrivacyAgreement)
        PermissionHelper.hide(tvPrivacyAgreement)
        PermissionHelper.show(btnRegisterEmail)
    }

    private fun showRelationshipPicker() {
        context?.let {
            val ppMenu = popupMenu {
                    section {
                        RelationshipStatus.values().forEach { status ->
                            item {
                                label = GetUsersResponse.AttributeLabels.relationshipLabel(status)
                                // The label changes right away and the save request follows. There
                                // is no confirmation step.
                                callback = {
                                    tvRelationshipValue.text = GetUsersResponse.AttributeLabels.relationshipLabel(status)
                                    saveRelationship(status)
                                }
                            }
                        }
                    }
                }
            ppMenu.show(it, ivRelationshipArrow)
        }
    }

    private fun showRolePicker() {
        this.lifecycleActivity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            // Role numbers run from 1 to 5 (see RolePicker). Any stored value below 1 is treated
            // as unset, and the wheel starts at 3.
            var roleNumber = 3
            if (accountModel != null && accountModel?.roleNumber!! >= 1) {
                roleNumber = accountModel?.roleNumber!!
            }

            picker.setAdapter(RolePicker())
            picker.w(roleNumber.toString())

            val md = MaterialDialog(it)
            md.u(R.string.choose_your_role)
            md.m(R.string.number_picker_dialog_cancel, null, RoleClearedListener(picker, this))
            md.r(R.string.general_ok, null, RoleSelectedListener(picker, this))
            md.customView(null, picker)
            md.show()
        }
    }

    private fun showRules() {
        // The rules dialog appears only in the Wapa app, and only in create mode.
        if (AppSettingsApplication.isWapaApp()) {
            this.context?.let {
                val md = MaterialDialog(it)
                md.a(false)
                md.k(R.string.wapa_create_rules)
                md.r(R.string.general_ok, null, RulesListener(it, this))
                md.show()
            }
        }
    }

    private fun showEditTips() {
        if (viewType == AccountViewType.EDIT) {
            this.lifecycleActivity?.let {
                // The tip is keyed by a fixed string. A null result from showTipDialog means no
                // dialog is shown.
                val dialog = Tips.showTipDialog(it, "kTipSavesProfileAutomatically", getString(R.string.account_changes_to_your_profile_are_saved))
                dialog?.r(R.string.general_ok)
                dialog?.show()
            }
        }
    }

    private fun openNotSuitableScreen() {
        this.lifecycleActivity?.finish()
        val intent = Intent(context, WapaNotSuitableActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun showRelationshipOnly() {
        PermissionHelper.hide(clRoleFieldHolder)
        PermissionHelper.show(clRelationshipFieldHolder)
    }

    private fun showWeightPicker() {
        this.lifecycleActivity?.let {
            val dialogView = getLayoutInflater().inflate(R.layout.number_picker_numberstandard, null, false)
            val picker: WheelPicker = dialogView.findViewById(R.id.numberPicker)
            picker.isSelectorRoundedWrapPreferred = true

            val weightKg: Int
            if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL || AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // Same pattern as the height picker. In imperial mode the stored kilograms are
                // converted to pounds, with a default of 140 lb. In metric mode the default is 63
                // kg.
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
            picker.w(weightKg.toString())

            if (!AppSettingsApplication.isMeasurementSystemOverridden() && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.detectMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // metric
                val md = MaterialDialog(it)
                md.u(R.string.choose_your_weight)
                md.m(R.string.number_picker_dialog_cancel, null, WeightResetListener(picker, this))
                md.r(R.string.general_ok, null, MetricWeightSelectedListener(picker, this))
                md.customView(null, picker)
                md.show()
            } else {
                // imperial, choose between the two
                val md = MaterialDialog(it)
                md.u(R.string.choose_your_weight)
                md.o(R.string.number_picker_dialog_cancel, null, WeightClearedListener(picker, this))
                if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC) {
                    md.m(R.string.measurement_change_imperial, null, WeightMeasurementToggleListener(picker, this))
                } else {
                    md.m(R.string.measurement_change_metric, null, WeightMeasurementToggleListener(picker, this))
                }
                md.r(R.string.general_ok, null, WeightSelectedListener(picker, this))
                md.customView(null, picker)
                md.show()
            }
        }
    }

    class RolePicker : WheelAdapter {

        private val values = ArrayList<Int>()

        /**
         * The list holds the role numbers 1 to 5. Index 0 is role 1.
         */
        init {
            for (i in 1..5) {
                values.add(i)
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
         * Finds the list index of a numeric value. A value not in the list gives indexOf -1, which
         * is clamped to 0 (the first entry). Non-numeric text throws.
         */
        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        /**
         * Positions wrap around by one lap. With 5 roles, position -1 shows values[4] and position
         * 5 shows values[0]. Positions from -size to 2 * size - 1 can be resolved.
         */
        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> GetUsersResponse.AttributeLabels.roleLabel(values[position])
                (position <= c()) -> GetUsersResponse.AttributeLabels.roleLabel(values[position + size])
                (position >= a()) -> GetUsersResponse.AttributeLabels.roleLabel(values[position - size])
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

        override fun b(): String {
            return "Versatile"
        }
    }

    class WeightPicker : WheelAdapter {

        private val values = ArrayList<Int>()

        /**
         * Metric gives 161 entries (30 to 190 kg). Imperial gives 355 entries (66 to 420 lb). The
         * unit is fixed when the adapter is built.
         */
        init {
            if (AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // 30 kg - 190 kg
                for (i in 30..190) {
                    values.add(i)
                }
            } else {
                // 66 pounds - 420 pounds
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

        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        /**
         * The same one-lap wrap as RolePicker.getValue, with each value formatted through
         * DistanceFormats.
         */
        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> DistanceFormats.formatWeight(values[position])
                (position <= c()) -> DistanceFormats.formatWeight(values[position + size])
                (position >= a()) -> DistanceFormats.formatWeight(values[position - size])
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

        override fun b(): String {
            return "10st10lbs"
        }
    }

    class HeightPicker : WheelAdapter {

        private val values = ArrayList<Int>()

        /**
         * Metric gives 91 entries (120 to 210 cm). Imperial gives 36 entries (48 to 83 inches).
         */
        init {
            if (AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL && AppSettingsApplication.getMeasurementSystem() != AppSettingsApplication.MeasurementSystem.IMPERIAL_USA) {
                // 120 cm - 210 cm
                for (i in 120..210) {
                    values.add(i)
                }
            } else {
                // 48 inches - 83 inches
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

        override fun d(value: String): Int {
            return clampIndex(values.indexOf(value.toInt()), a(), c())
        }

        /**
         * The same one-lap wrap as RolePicker.getValue.
         */
        override fun getValue(position: Int): String {
            return when {
                (position >= a()) && (position <= c()) -> DistanceFormats.formatHeight(values[position])
                (position <= c()) -> DistanceFormats.formatHeight(values[position + size])
                (position >= a()) -> DistanceFormats.formatHeight(values[position - size])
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

        override fun b(): String {
            return "10ft10in"
        }
    }

    private fun saveAge(age: Int) {
        val updateRequest: UpdateRequest = UpdateRequest("age", age.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveTagline(tagline: String?) {
        val updateRequest: UpdateRequest = UpdateRequest("tagline", tagline)
        presenter.showProfile(updateRequest)
    }

    private fun updateDescriptionCount() {
        tvDescriptionCharacterCount.text = getString(R.string.text_char_count, etDescriptionField.text.length.toString())
    }

    private fun setEmailDescription() {
        tvRegisterEmailDescription.text = getString(R.string.account_change_email, AccountApplication.getRegisteredDigitsEmail())
    }

    private fun saveHeight(heightString: String?) {
        // An empty label sends -1. The local model is updated too, so the next time the picker
        // opens it starts from the new value.
        val heightCm: Int = if (heightString != "") parseHeight(heightString) else -1
        if (accountModel != null) accountModel?.heightCm = heightCm
        val updateRequest = UpdateRequest("height", heightCm.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveInstagram(instagram: String?) {
        val updateRequest = UpdateRequest("instagram", instagram)
        presenter.showProfile(updateRequest)
    }

    private fun saveRelationship(relationshipStatus: RelationshipStatus) {
        // The model keeps the display label, but the request sends the numeric relationship code.
        if (accountModel != null) accountModel!!.relationship = GetUsersResponse.AttributeLabels.relationshipLabel(relationshipStatus)
        val updateRequest = UpdateRequest("relationshipStatus", GetUsersResponse.AttributeLabels.relationshipCode(relationshipStatus).toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveRole(role: Int) {
        if (accountModel != null) accountModel!!.roleNumber = role
        val updateRequest = UpdateRequest("role", role.toString())
        presenter.showProfile(updateRequest)
    }

    private fun saveTwitter(twitter: String?) {
        val updateRequest = UpdateRequest("twitter", twitter)
        presenter.showProfile(updateRequest)
    }

    private fun saveUsername(username: String?) {
        val updateRequest = UpdateRequest("username", username)
        presenter.showProfile(updateRequest)
    }

    private fun saveWeight(weightString: String?) {
        // The same sentinel and local update as saveHeight, in kilograms.
        val weightKg: Int = if (weightString != "") parseWeight(weightString) else -1
        if (accountModel != null) accountModel?.weightKg = weightKg
        val updateRequest = UpdateRequest("weight", weightKg.toString())
        presenter.showProfile(updateRequest)
    }

    override fun showLoading(viewModel: UpdateViewModel) {

    }

    /**
     * show the user info data in the UI
     */
    override fun showAccountUpdate(viewModel: AccountProfile?, failure: LoadFailure?) {
        GlobalScope.b(Dispatchers.c()) {
            lifecycleActivity?.let {

                // Assigned even when viewModel is null. The pickers then fall back to their
                // defaults. If lifecycleActivity is null, the whole update is dropped.
                accountModel = viewModel

                if (viewModel != null) {
                    PermissionHelper.hide(clError)
                    PermissionHelper.show(clAccount)

                    // A blank photo URL leaves whatever image is already showing.
                    if (!viewModel.photoUrl.isBlank()) {
                        context?.let {
                            Glide.with(it)
                                .load(viewModel.photoUrl)
                                .apply(RequestOptions.k0())
                                .into(ivPlaceholder)
                        }
                    }

                    etUsernameField?.setText(viewModel.username)
                    // Moves the cursor to the end of the loaded text.
                    etUsernameField?.setSelection(etUsernameField.text.length)
                    etDescriptionField?.setText(viewModel.tagline)
                    tvAgeValue?.text = viewModel.age
                    tvHeightValue?.text = viewModel.height
                    tvWeightValue?.text = viewModel.weight
                    tvRoleValue?.text = viewModel.role
                    tvRelationshipValue?.text = viewModel.relationship
                    etInstagramField?.setText(viewModel.instagram)
                    etInstagramField?.setSelection(etInstagramField.text.length)
                    etTwitterField?.setText(viewModel.twitter)
                    etTwitterField?.setSelection(etTwitterField.text.length)
                } else {
                    PermissionHelper.show(clError)
                    PermissionHelper.hide(clAccount)

                    // If the failure is null, the error panel is shown without text or a button
                    // action being set.
                    failure?.let {
                        if (it.status == LoadStatus.DELETED) {
                            tvError.text = getString(R.string.profile_deleted_error)
                            btnError.text = getString(R.string.profile_deleted_help)
                            btnError.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    lifecycleActivity?.let {
                                        it.finish()
                                        val intent = Intent(it, SupportActivity::class.java)
                                        // Clears the task, so back cannot return to the deleted
                                        // profile.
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
                                    // The retry sends the same LoadRequest that onViewCreated
                                    // sends in edit mode.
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

    override fun showEmail(viewModel: DeleteViewModel) {
        GlobalScope.b(Dispatchers.c()) {
            lifecycleActivity?.let {
                // The progress dialog from deleteAccount is closed whatever the result.
                progressDialog?.dismiss(true)
                progressDialog = null

                if (viewModel.isSuccess) {
                    // Local account data is wiped before Entrance starts, in a new task with the
                    // old one cleared.
                    AccountApplication.resetAccountData()
                    it.finish()
                    val intent = Intent(context, EntranceActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    n.a.a.b("Error trying to delete account, probably an internet issue")
                }
            }
        }
    }

    override fun showAccountInfo(viewModel: LinkViewModel) {
        GlobalScope.b(Dispatchers.c()) {
            lifecycleActivity?.let {
                progressDialog?.dismiss(true)
                progressDialog = null

                // On success the auth id and email are stored, and the screen is switched to EMAIL
                // authentication.
                if (viewModel.isSuccess) {
                    AccountApplication.setDigitsUserId(viewModel.authUid)
                    AccountApplication.setRegisteredDigitsEmail(viewModel.email)
                    authenticationType = AccountAuthenticationType.EMAIL

                    context?.let {
                        // Edit mode stays here and swaps to the registered layout once the dialog
                        // is confirmed. Create mode leaves for AdPermissionsActivity in a fresh
                        // task.
                        if (viewType == AccountViewType.EDIT) {
                            val md = MaterialDialog(it)
                            md.k(R.string.account_verify_cta)
                            md.r(R.string.general_ok, null) {
                                setupOptionalFields()
                                btnChangePassword.requestFocus()
                            }
                            md.show()
                        } else {
                            this@AccountFragment.lifecycleActivity?.finish()
                            val intent = Intent(it, AdPermissionsActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }
                } else {
                    context?.let {
                        val md = MaterialDialog(it)
                        md.k(R.string.error_default)
                        md.r(R.string.general_ok)
                        md.show()
                    }
                }
            }
        }
    }

    private fun activateDoNotDisturb() {
        AzureFunctionsGeneralNetworker.activateDoNotDisturb(DoNotDisturbProfileHandler.instance)
    }

    private fun openChangeEmail() {
        startActivity(Intent(this.lifecycleActivity, ChangeEmailActivity::class.java))
    }

    private fun openVideoVerification() {
        val intent: Intent = VideoVerificationWalkthroughActivity.getLaunchIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.GENERAL)
        startActivity(intent)
    }

    override fun getPresenter(): AccountPresenter2 {
        return presenter
    }

    private fun updatePhoto(update: AccountPhotosModels.AccountPhotoUpdated) {
        loadPhoto(update.photoUrl, update.fallbackPhotoUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // viewType and authenticationType are set here, before the layout is inflated, because
        // onViewCreated chooses the layout from them.
        if (AccountApplication.isAccountCreated()) {
            viewType = AccountViewType.EDIT
        }

        if (AccountApplication.hasDigitsUserId()) {
            // A stored user id with no stored email is treated as an SMS sign-in.
            authenticationType = if (AccountApplication.isRegisteredDigitsEmailEmpty()) {
                AccountAuthenticationType.SMS
            } else {
                AccountAuthenticationType.EMAIL
            }
        }

        // These subscriptions are registered against this fragment and tied to its lifetime.
        Bus
            .observe<AccountPhotosModels.AccountPhotoUpdated>()
            .subscribe(object : Action1<AccountPhotosModels.AccountPhotoUpdated> {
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

        this.firebaseAuth = FirebaseAuth.getInstance()

        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.e(this)
    }

    private fun resetPassword() {
        // With no registered email, no reset request is sent. The error dialog shows the stored
        // email value instead.
        if (AccountApplication.getRegisteredDigitsEmail().isBlank()) {
            context?.let {
                val md = MaterialDialog(it)
                md.k(null, getString(R.string.error_default) + " x592. email:(" + AccountApplication.getRegisteredDigitsEmail() + ")")
                md.r(R.string.general_ok)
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
                        md.k(R.string.registration_change_password_sent)
                        md.r(R.string.general_ok, null, null)
                        md.show()
                    } else {
                        val md = MaterialDialog(it)
                        md.k(null, getString(R.string.error_default) + " x301")
                        md.r(R.string.general_ok, null, null)
                        md.show()
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mode setup must run before setupListeners, which moves focus to the username field.
        // Only edit mode loads the existing profile.
        if (viewType == AccountViewType.CREATE) {
            this.setupCreateMode()
        } else {
            this.setupEditMode()

            val loadRequest = LoadRequest()
            presenter.showPhotos(loadRequest)
        }

        // Runs after the mode setup, so it takes precedence: it hides the role row and shows the
        // relationship row.
        if (AppSettingsApplication.isWapaApp()) {
            this.showRelationshipOnly()
        }

        this.setupListeners()
        // Fills in the counter for the text present when the view opens. After that the
        // TextWatcher keeps it current.
        this.updateDescriptionCount()
    }

    /**
     * Clearing focus on every field fires the focus-change listeners set in setupListeners, and
     * those save the field they belong to. Calling this before a picker or a button action
     * therefore also saves any text still being edited.
     */
    private fun hideKeyboard() {
        val inputMethodManager = lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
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

    private fun createAccount() {
        context?.let {
            // Restoring subscriptions starts whether or not the form then passes validation.
            SubscriptionsApplication.restoreSubscriptions(AccountCreatedHandler.getInstance())

            if (isFormValid()) {
                submitRegistration()
            } else {
                showEmailFormError()
            }
        }
    }

    private fun deleteAccount() {
        var message: String
        // The warning text depends on whether a sign-in id is stored.
        if (AccountApplication.hasDigitsUserId()) {
            message = getString(R.string.account_delete_warning_registered)
        } else {
            message = getString(R.string.account_delete_warning_unregistered)
        }

        this.context?.let {
            val md = MaterialDialog(it)
            md.k(null, message)
            md.m(R.string.general_no)
            md.r(R.string.general_yes, null) {
                this.lifecycleActivity?.let {
                    progressDialog = ProgressDialog(it)
                    progressDialog?.setMessage(getString(R.string.general_please_wait))
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                }

                // The request carries the stored sign-in id. showEmail handles the DeleteViewModel
                // result and closes the progress dialog.
                var deleteRequest = DeleteRequest(AccountApplication.getDigitsUserId())
                presenter.showSettings(deleteRequest)
            }
            md.show()
        }
    }

    private fun dismissKeyboard() {
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
