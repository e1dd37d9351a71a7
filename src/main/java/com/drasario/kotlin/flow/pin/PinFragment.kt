/*
 * Runs a four-digit PIN keypad that sets up a new passcode, changes a stored one, or checks an
 * entered one against it, depending on the "pinViewType" argument. Each keypad press goes to
 * appendDigit, which builds the passcode string and moves the step indicator; at the fourth digit
 * it hands off to the handler for the current mode. Codes are compared and stored only as salted
 * SHA-256 hex strings through PinDataStore. PinDataStore's suppressed flag is set when the view is
 * created and cleared in finishWithResult, which ends the host activity.
 */
package com.drasario.kotlin.flow.pin

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.visible
import com.drasario.kotlin.helpers.stepview.StepView
import com.drasario.kotlin.mvp.MvpFragment
import com.drasario.kotlin.mvp.MvpView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.experimental.and
import timber.log.Timber

class PinFragment : MvpFragment<Any, PinContract>(), MvpView {
    /**
     * Returns the presenter field, which is created when the fragment is constructed.
     */
    override fun getPresenter(): PinContract = presenter
    private var presenter: PinContract = PinPresenterImpl()
    private var container: ViewGroup? = null
    private var passcode = ""
    /**
     * Null when the host activity does not implement PinActions; calls through it are then skipped
     * without error.
     */
    private val navigationContract: PinActions? by lazy { activity as? PinActions }
    private var viewType: PinModels.PinViewType = PinModels.PinViewType.ENTER_PASS_MODE
    private val pinStore = PinDataStore
    /**
     * Holds the first entry in setup mode so the second entry can be compared with it.
     */
    private var firstPasscode = ""



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Kept so the container can be made visible here.
        this.container = container
        container?.visibility = View.VISIBLE
        // Cleared again only in finishWithResult, so leaving the fragment another way keeps the
        // flag set.
        PinDataStore.setSuppressed(true)
        return inflater.inflate(R.layout.lock_keyboard, container, false)
    }

    /**
     * Listeners and title are set here, not in onCreateView, because requireView throws until the
     * inflated view has been returned. The "pinViewType" argument is required: if the bundle or
     * key is missing, the non-null cast throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupKeypadListeners()

        // figure out mode & set title + steps
        val type = arguments?.getSerializable("pinViewType") as PinModels.PinViewType
        viewType = type
        // Any mode other than setup or change, including ENTER_PASS_MODE, shows the re-enter
        // prompt.
        val title = when (type) {
            PinModels.PinViewType.SETUP_PASS_MODE -> getString(R.string.enter_a_passcode)
            PinModels.PinViewType.CHANGE_PASS_MODE -> getString(R.string.new_passcode)
            else                                   -> getString(R.string.reenter_current_passcode)
        }
        // Four steps match the four-digit limit that appendDigit enforces.
        setStepsAndTitle(4, title)

    }

    private var digitCount = 0
    /**
     * Used by setup mode (first entry against confirmation) and change mode (current code verified
     * against new code).
     */
    private var awaitingConfirm = false   // becomes true after first entry
    /**
     * Never reset in this fragment; it only grows until the third miss.
     */
    private var wrongAttempts = 0

    /**
     * Drops the last character, for example "123" with digitCount 3 removes index 2, leaving "12";
     * does nothing when empty.
     */
    private fun removeLastDigit() {
        if (digitCount > 0) {
            passcode = passcode.removeRange(digitCount - 1, digitCount)
            digitCount--
            updateStepView(digitCount)
        }
    }

    /**
     * Presses after the fourth digit are ignored until resetInput sets digitCount back to 0.
     */
    private fun appendDigit(sequence: CharSequence) {
        if (digitCount < 4) {
            digitCount++
            updateStepView(digitCount)
            passcode += sequence
            // The mode handler runs once the fourth digit is appended, so passcode holds all four
            // characters when it is hashed.
            if (digitCount == 4) when (viewType) {
                PinModels.PinViewType.SETUP_PASS_MODE -> handleNewPasscode()
                PinModels.PinViewType.CHANGE_PASS_MODE -> handleStoredPasscode()
                PinModels.PinViewType.ENTER_PASS_MODE  -> verifyPasscode()
                else -> Timber.e("Error onKeyPress in PinFragment")
            }
        }
    }

    private fun handleNewPasscode() {
        if (!awaitingConfirm) {                 // first pass
            firstPasscode = passcode
            awaitingConfirm = true
            resetInput()
            requireView().findViewById<TextView>(R.id.tvEnterAPasscode).text = getString(R.string.retype_a_passcode)
        } else {                                // confirm pass
            if (firstPasscode == passcode) {
                // If hashing fails, nothing is stored and no dialog appears.
                hashPasscode(passcode)?.let {
                    pinStore.setPassword(it)
                    showResultDialog(viewType)
                }
            } else {
                showResultDialog(PinModels.PinViewType.WRONG_PASSWORD_MODE)
                resetInput()
            }
        }
    }

    /**
     * Change mode: first entry must match the stored hash; the next entry becomes the new code
     * with no confirmation step.
     */
    private fun handleStoredPasscode() {
        if (!awaitingConfirm) {
            val expected = hashPasscode(passcode)
            if (pinStore.getPassword() == expected) {
                awaitingConfirm = true
                resetInput()
                requireView().findViewById<TextView>(R.id.tvEnterAPasscode).text = getString(R.string.enter_your_new_pin_prompt)
            } else {
                // A wrong current code only clears the input; it does not count toward
                // wrongAttempts.
                resetInput()
            }
        } else {
            hashPasscode(passcode)?.let {
                pinStore.setPassword(it)
                showResultDialog(viewType)
            }
        }
    }

    private fun resetInput() {
        digitCount = 0
        passcode = ""
        updateStepView(0)
    }

    /**
     * On a match, the unlock time is recorded before premium status is checked. If premium status
     * sync fails, a dialog is shown: "maybe later" stores an empty string as the password and
     * finishes; the upgrade buttons open UpgradeActivity without finishing this activity.
     */
    private fun verifyPasscode() {
        val expected = hashPasscode(passcode)
        if (pinStore.getPassword() == expected) {
            PinDataStore.setLastUnlockMs(System.currentTimeMillis())
            val app = SubscriptionsApplication
            if (app.syncPremiumStatus()) {
                finishWithResult(RESULT_OK)
            } else {
                context?.let { ctx ->
                    if (app.isFreeTrialExperimentEnabled()) {
                        MaterialDialog(ctx).show {
                            message(text = ctx.getString(R.string.app_free_trial_begins_title) + " - " + String.format(ctx.getString(R.string.app_upgrade_dialog_month_price), app.getMonthTrialPrice()))
                            neutralButton(R.string.upgrade_dialog_maybe_later_btn) {
                                PinDataStore.setPassword("")
                                finishWithResult(RESULT_OK)
                            }
                            negativeButton(R.string.start_free_trial_btn) {
                                startActivity(Intent(ctx, UpgradeActivity::class.java))
                            }
                            positiveButton(R.string.app_free_trial_year_btn) {
                                startActivity(Intent(ctx, UpgradeActivity::class.java))
                            }
                        }
                    } else {
                        MaterialDialog(ctx).show {
                            message(text = String.format(ctx.getString(R.string.yearly_turn_off_price), app.getYearlyPrice()))
                            negativeButton(R.string.upgrade_dialog_maybe_later_btn) {
                                PinDataStore.setPassword("")
                                finishWithResult(RESULT_OK)
                            }
                            positiveButton(R.string.start_free_trial_btn) {
                                startActivity(Intent(ctx, UpgradeActivity::class.java))
                            }
                        }
                    }
                }
            }
        } else {
            // Counted before the input is cleared; at three misses the host is notified instead of
            // showing the count.
            onWrongPasscode()
            resetInput()
        }
    }

    private fun onWrongPasscode() {
        wrongAttempts++
        if (wrongAttempts >= 3) {
            // User failed too many times: the host starts the 15-minute lock-out
            navigationContract?.onSuccess()
        } else {
            // Example: after the first miss this shows attempt_used for 1, then attempts_left for
            // 2; after the second it uses attempt_left_one.
            val used  = wrongAttempts
            val msg = getString(R.string.attempt_used, used) + " " +
                    if (3 - used == 1) getString(R.string.attempt_left_one)
                    else getString(R.string.attempts_left, 3 - used)
            requireView().findViewById<TextView>(R.id.tvWrongAttempt).apply { visible(this); text = msg }
        }
    }

        /**
         * Only a mismatch dialog leaves the activity open; other types finish with RESULT_OK when
         * OK is pressed. Types not listed show an empty message.
         */
        private fun showResultDialog(d: PinModels.PinViewType) {
            context?.let {ctx ->

                val msg = when (d) {
                    PinModels.PinViewType.SETUP_PASS_MODE -> getString(R.string.passcode_set_message)
                    PinModels.PinViewType.CHANGE_PASS_MODE -> getString(R.string.passcode_changed)
                    PinModels.PinViewType.WRONG_PASSWORD_MODE  -> getString(R.string.passcode_mismatch_message)
                    else -> ""
                }

                MaterialDialog(ctx).show {
                    message(text = msg)
                    positiveButton(R.string.ok) {
                        if (d != PinModels.PinViewType.WRONG_PASSWORD_MODE) finishWithResult(RESULT_OK)
                    }
                }
            }
        }

        /**
         * Appends a fixed salt, hashes the UTF-8 bytes with SHA-256 and joins per-byte hex text.
         * Each byte has 0x100 added before its first hex digit is dropped, for example 0x0a gives
         * 266, "10a", then "0a". Returns null only if SHA-256 is unavailable.
         */
        private fun hashPasscode(raw: String): String? {
            return try {
                val salt = "some_random_salt"
                val digest = MessageDigest.getInstance("SHA-256")
                val input = raw + salt
                val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
                hashBytes.joinToString("") { Integer.toString((it and 0xff.toByte()) + 0x100, 16).substring(1) }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            }
        }

        private fun setStepsAndTitle(numSteps: Int, title: String) {
            requireView().findViewById<StepView>(R.id.svPasscode).setStepsNumber(numSteps)
            requireView().findViewById<TextView>(R.id.tvEnterAPasscode).text = title
        }

        /**
         * Called with the new digit count, so step 0 means an empty entry.
         */
        private fun updateStepView(currentStep: Int) {
            requireView().findViewById<StepView>(R.id.svPasscode).moveToStep(currentStep, true)
        }

        private fun setupKeypadListeners() {
            requireView().findViewById<ImageButton>(R.id.ibDelete).setOnClickListener { removeLastDigit() }
            // Each button passes its own label text, so the character appended is whatever that
            // button displays.
            requireView().findViewById<Button>(R.id.btn0).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn0).text) }
            requireView().findViewById<Button>(R.id.btn1).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn1).text) }
            requireView().findViewById<Button>(R.id.btn2).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn2).text) }
            requireView().findViewById<Button>(R.id.btn3).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn3).text) }
            requireView().findViewById<Button>(R.id.btn4).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn4).text) }
            requireView().findViewById<Button>(R.id.btn5).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn5).text) }
            requireView().findViewById<Button>(R.id.btn6).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn6).text) }
            requireView().findViewById<Button>(R.id.btn7).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn7).text) }
            requireView().findViewById<Button>(R.id.btn8).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn8).text) }
            requireView().findViewById<Button>(R.id.btn9).setOnClickListener { appendDigit(requireView().findViewById<Button>(R.id.btn9).text) }
        }

        /** Finish this activity with an appropriate result code: */
        private fun finishWithResult(resultCode: Int) {
            // Cleared before finishing so the suppression set in onCreateView does not outlive the
            // fragment.
            PinDataStore.setSuppressed(false)
            activity?.setResult(resultCode)
            activity?.finish()
        }

        companion object {

            /**
             * Callers must put a PinModels.PinViewType under "pinViewType" in args, since
             * onViewCreated reads it without a fallback.
             */
            fun newInstance(args: Bundle): PinFragment {
                val f = PinFragment()
                f.arguments = args
                return f
            }
        }

    }
