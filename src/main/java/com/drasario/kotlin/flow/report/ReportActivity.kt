/*
 * Collects a written reason for reporting another user, asks for confirmation, then passes the
 * report to the presenter. createIntent supplies the user id and report type as extras, and the
 * type picks the subtitle. The send button turns on only when the description has at least three
 * words. It turns off when the report is confirmed and turns back on if displaySentReport reports
 * failure. On success the screen shows a toast, waits one second, posts DidBlockUserNotification
 * on the bus and closes.
 */
package com.drasario.kotlin.flow.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.report.ReportModels.ReportType
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_report.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReportActivity : BaseMvpActivity<ReportView, ReportPresenter2>(),
    ReportView {


    /**
     * Returned by getPresenter, which the confirmation handler calls to send the report.
     */
    private var presenter: ReportPresenter2 = ReportPresenter()
    /**
     * Stays -1 until onCreate reads the extra; -1 is also the fallback when the intent lacks it.
     */
    private var otherUserId: Int = -1
    /**
     * Replaced in onCreate. The cast there throws if the extra is missing, because null cannot be
     * cast to the non-null ReportType.
     */
    private var reportType: ReportType = ReportType.OTHER

    companion object factory {
        const val KEY_OTHER_USER_ID = "otherUserId"
        const val KEY_REPORT_TYPE = "reportType"

        /**
         * Builds the intent that onCreate expects. The enum goes in as a Serializable extra, so it
         * must be read back with getSerializableExtra under the same key.
         */
        fun createIntent(context:Context, otherUserId:Int, reportType:ReportType):Intent{
            return Intent(context, ReportActivity::class.java).apply {
                putExtra(KEY_OTHER_USER_ID, otherUserId)
                putExtra(KEY_REPORT_TYPE, reportType)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        otherUserId = intent.getIntExtra(KEY_OTHER_USER_ID, -1)
        reportType = intent.getSerializableExtra(KEY_REPORT_TYPE) as ReportType
        setSupportActionBar(toolbar)


        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }


        // MY_PHOTOS and MY_OLD_PROFILE get their own subtitles; every other type falls back to the
        // abusive-chat text.
        when(reportType){
            ReportType.MY_PHOTOS ->{
                tvSubtitle.text = getString(R.string.shared_inappropriate_photo)
            }
            ReportType.MY_OLD_PROFILE ->{
                tvSubtitle.text = getString(R.string.shared_inappropriate_profile)
            }
            else
            -> {
                tvSubtitle.text = getString(R.string.shared_abusive_chat_message)
            }
        }



        etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the non-empty parts between spaces, so three are needed: "spam and abuse"
                // enables the button, while empty text counts as none.
                btnSendReport.isEnabled = s.toString().countWords() >= 3

                // Reads isEnabled just after it is set, so the text is white when sending is
                // possible and the disabled border color otherwise.
                btnSendReport.setTextColor(
                    ContextCompat.getColor(
                        this@ReportActivity,
                        if(btnSendReport.isEnabled) android.R.color.white else R.color.border_color_disabled
                    )
                )

            }
        })


        // A tap only opens the dialog; the report goes out from its positive button.
        btnSendReport.setOnClickListener { _ ->
            MaterialDialog(this).show {
                title(R.string.report_confirmation_title)
                message(R.string.confirmation_alert_body)
                positiveButton(R.string.global_ok) {
                    // Turned off before the request so further taps are ignored while it runs,
                    // unless editing the description turns it back on.
                    this@ReportActivity.btnSendReport.isEnabled = false
                    // The description is sent as typed, untrimmed.
                    getPresenter().reportUser(SendReportRequest(otherUserId, reportType, this@ReportActivity.etDescription.text.toString()))
                }

            }

        }
    }

    // Words are counted as the non-empty parts between spaces.
    private fun String.countWords(): Int = split(" ").count { it.isNotEmpty() }


    override fun getPresenter(): ReportPresenter2 {
        return presenter
    }


    /**
     * Handles up navigation as a back press and returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * All view work runs on the main dispatcher, so this can be called from any thread.
     */
    override fun displaySentReport(viewModel: SendReportViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            if (viewModel.success) {
                Toast.makeText(this@ReportActivity, R.string.global_done_message, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    show()
                }
                // The one-second wait runs off the main thread so the toast stays visible; the bus
                // event and finish then return to the main thread.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(1000)
                    GlobalScope.launch(Dispatchers.Main) {
                        Bus.send(DidBlockUserNotification(otherUserId))
                        finish()
                    }
                }
            } else {
                // Turned back on regardless of word count, so the same text can be sent again.
                btnSendReport.isEnabled = true
                Toast.makeText(this@ReportActivity, R.string.report_failed_message, Toast.LENGTH_LONG).apply {
                    setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    show()
                }
            }
        }
    }
}
