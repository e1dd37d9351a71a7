/*
 * Decides the first screen at launch: a banned account goes to the ban screen and an existing
 * account to the menu, each after the app-wide startup callback and a 1750 ms wait. Otherwise it
 * shows create-profile and log-in buttons, which recheck the ban state when tapped. Creating a
 * profile without a stored account id asks the presenter to initialise an account, and the answer
 * comes back through showEntrance. delayJob holds the pending wait so onDestroy can cancel it.
 */
package com.drasario.kotlin.flow.entrance

import android.content.Intent
import android.os.Bundle
import android.transition.Explode
import android.transition.Fade
import android.view.View
import android.view.Window
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.account.AccountActivity
import com.drasario.kotlin.flow.banned.BannedActivity
import com.drasario.kotlin.flow.loginemail.LogInEmailActivity
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EntranceActivity: BaseMvpActivity<EntranceView, EntrancePresenter2>(), EntranceView  {

    /**
     * Created once with the activity; getPresenter returns this instance on every call.
     */
    private val presenter: EntrancePresenter2= EntrancePresenter()

    /**
     * Set only in the banned and existing-account branches; it stays null when the buttons are
     * shown, so the cancel in onDestroy then does nothing.
     */
    private var delayJob: Job? = null

    override fun getPresenter(): EntrancePresenter2 {
        return presenter
    }

    /**
     * Cancelling stops a wait still in progress; once the 1750 ms have passed, the Main-thread
     * launch is its own job and is not cancelled here.
     */
    override fun onDestroy() {
        delayJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        //enable transitions for activity
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        // Lets the layout draw behind the status bar and keeps its insets stable as system bars
        // show or hide.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val w: Window = this.getWindow()
        w.setExitTransition(Fade())
        w.setEnterTransition(Explode())
        // Window features must be requested before content is added, so requestFeature above has
        // to stay ahead of this call.
        setContentView(R.layout.activity_entrance)

        // Read once here to pick the branch; the click handlers read it again at tap time, so a
        // ban recorded later still redirects.
        val bannedState = AccountApplication.bannedState

        if(bannedState.banned){
                WapoApplication.didGlobalOnCreateComplete { _ ->
                    delayJob = GlobalScope.launch(Dispatchers.Default) {
                        // Waits 1750 ms on a background dispatcher, then switches to Main because
                        // starting an activity is UI work.
                        delay(1750)
                        GlobalScope.launch(Dispatchers.Main) {
                            val intent = BannedActivity.createIntent(
                                bannedState.reason,
                                bannedState.durationMinutes,
                                bannedState.remainingMinutes,
                                bannedState.actionAllowed)

                            // CLEAR_TASK with NEW_TASK empties the current task, so Back cannot
                            // return to this entrance screen.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                }
            }
        }else {
            if (AccountApplication.isAccountCreated) {
                WapoApplication.didGlobalOnCreateComplete { _ ->
                    delayJob = GlobalScope.launch(Dispatchers.Default) {
                        delay(1750)
                        GlobalScope.launch(Dispatchers.Main) {
                            val intent = Intent(this@EntranceActivity, MenuActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            } else {

                // The buttons appear at once, but listeners are only attached inside
                // didGlobalOnCreateComplete, so taps before then do nothing.
                val btnCreateProfile = findViewById<Button>(R.id.btnCreateProfile)
                btnCreateProfile.visibility = View.VISIBLE
                val btnLogIn = findViewById<Button>(R.id.btnLogIn)
                btnLogIn.visibility = View.VISIBLE

                WapoApplication.didGlobalOnCreateComplete { _ ->
                    val btnCreateProfile = findViewById<Button>(R.id.btnCreateProfile)
                    btnCreateProfile.setOnClickListener(android.view.View.OnClickListener {
                        val bannedState =
                            AccountApplication.bannedState
                        if (bannedState.banned) {
                            val intent = BannedActivity.createIntent(
                                bannedState.reason,
                                bannedState.durationMinutes,
                                bannedState.remainingMinutes,
                                bannedState.actionAllowed)

                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            // With an account id already stored, AccountActivity opens directly
                            // with no network request; otherwise the presenter initialises an
                            // account and replies through showEntrance.
                            if(AccountApplication.hasAccountId()){
                                val intent = Intent(this@EntranceActivity, AccountActivity::class.java)
                                startActivity(intent)
                            }else {
                                val request = EntranceState()
                                // getPresenter returns the same presenter field, so no second
                                // presenter is made.
                                getPresenter().navigate(request)
                            }
                        }
                    })
                    val btnLogIn = findViewById<Button>(R.id.btnLogIn)
                    btnLogIn.setOnClickListener {
                        val bannedState =
                            AccountApplication.bannedState
                        // Only the ban is checked; logging in is offered whether or not an account
                        // id is stored.
                        if (bannedState.banned) {
                            val intent = BannedActivity.createIntent(
                                bannedState.reason,
                                bannedState.durationMinutes,
                                bannedState.remainingMinutes,
                                bannedState.actionAllowed)

                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                                val intent =
                                    Intent(this@EntranceActivity, LogInEmailActivity::class.java)
                                startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the presenter with the initialise-account result; the body runs on the Main
     * dispatcher so view and activity work happens on the main thread.
     */
    override fun showEntrance(viewModel: InitialiseAccountViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            if (viewModel.successful) {
                // The id and secured udid are stored before settings refresh and AccountActivity
                // starts; no task flags are set here, so this screen stays on the back stack.
                AccountApplication.setAccountId(viewModel.userId)
                AccountApplication.udidSecure = viewModel.sudid
                AppSettingsApplication.refreshSettings()
                val intent = Intent(this@EntranceActivity, AccountActivity::class.java)
                startActivity(intent)
            } else {
                // On failure the message joins the generic text, a fixed tag and the server's
                // errorDescription.
                val dialog = MaterialDialog(this@EntranceActivity)
                    .message(text=getString(R.string.message_unable_to_load_content) +". x344. "+viewModel.errorDescription)
                // The button resends the request.
                dialog.positiveButton(R.string.button_try_again) {
                    getPresenter().navigate(EntranceState())
                }
                dialog.show()
            }
        }
    }
}
