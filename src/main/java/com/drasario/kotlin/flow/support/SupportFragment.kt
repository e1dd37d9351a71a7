/*
 * Builds the support screen. Once the view exists it fills in the account text, wires the FAQ,
 * e-mail, chat and settings buttons and shows permission warnings. Last of all it asks its
 * presenter for a service announcement. The presenter answers later through showSupportResult,
 * which looks views up with requireView, so the answer depends on the view still existing. Premium
 * status decides whether chat opens directly or offers an upgrade instead.
 */
package com.drasario.kotlin.flow.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import de.cketti.mailto.EmailIntentBuilder
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.NotificationsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.conversation.ConversationActivity
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.mvp.MvpFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Serves both as the MVP fragment and as the SupportView that the presenter reports back to.
 */
class SupportFragment : MvpFragment<SupportView, SupportPresenter2>(), SupportView {

    /**
     * The presenter is created along with the fragment and getPresenter returns this same
     * instance, so one presenter serves the fragment for its whole life.
     */
    private val presenter: SupportPresenter2 = SupportPresenter()

    override fun getPresenter(): SupportPresenter2 = presenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,container, savedInstanceState)
        // The layout is inflated without attaching it to the container, since the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<TextView>(R.id.tvEmail).apply {
            // The account id fills the format placeholder in the e-mail label resource.
            text = getString(R.string.re51, AccountApplication.getAccountId().toString())
        }

        requireView().findViewById<TextView>(R.id.tvPrivacy).apply {
            // The privacy text passes through rebrand before it is shown.
            text= AppSettingsApplication.rebrand(getString(R.string.hs21))
        }

        requireView().findViewById<Button>(R.id.btnFAQ).apply {
            // App might be closing or just closed down, ignore click
            setOnClickListener {
                if (activity != null) {
                    // The brand check only picks which FAQ host is used. Both branches pass the
                    // account id as the thisUserId query parameter and open the page externally
                    // with ACTION_VIEW.
                    if (AppSettingsApplication.isDrasaRio()) {
                        val faqUrl = "https://dating-site-a.example/faq.aspx?thisUserId=${AccountApplication.getAccountId()}"
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(faqUrl)
                        startActivity(browserIntent)
                    } else {
                        val faqUrl = "https://dating-site-b.example/faq.aspx?thisUserId=${AccountApplication.getAccountId()}"
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(faqUrl)
                        startActivity(browserIntent)
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnEmail).apply {
            // App might be closing or just closed down, ignore click
            setOnClickListener {
                 this@SupportFragment.activity?.let {
                    // The body starts with three blank lines, which leaves room to type above the
                    // account ID and UDID lines.
                    val deviceInfo = "\n\n\nID: ${AccountApplication.getAccountId()}\nUDID: ${AccountApplication.accountUdid}"
                    // Premium status adds a tag to the subject. For example, a premium account 42
                    // gets a subject ending "#android #premium #id:42", and any other account gets
                    // "#android #id:42".
                    val isPremium = if(SubscriptionsApplication.syncPremiumStatus()) "#premium " else ""
                    val brandName = AppSettingsApplication.brand

                    // Compose the support e-mail with the account details
                    val emailBuilder = EmailIntentBuilder.from(it)
                    // The recipient's local part comes from the same string resource that opens
                    // the subject tag, and the full address is then rebranded.
                    emailBuilder.to(AppSettingsApplication.rebrand(
                            getString(2131886533) + "@mobile-app.example"))
                    emailBuilder.subject("#${getString(2131886533)} #${brandName} #android $isPremium#id:${AccountApplication.getAccountId()}")
                    emailBuilder.body(deviceInfo)
                    emailBuilder.start()
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnChatSupport).apply {
            // The button is forced visible here, whatever the layout declares.
            visibility = View.VISIBLE
            setOnClickListener {
                this@SupportFragment.activity?.let { activity ->
                    // Check if premium
                    if(SubscriptionsApplication.syncPremiumStatus())
                    {
                        startActivity(ConversationActivity.createIntent(
                                activity,
                                if(AppSettingsApplication.isDrasaRio())32203078 else 32203093,
                                AppSettingsApplication.brand,"https://media.mobile-app.example/photosthumbnailgrid300/170b575a-05d9-4209-9763-836e2c572311.jpg"
                                ,"en",
                                false,null))

                    } else {
                        // The dialog shows the yearly price. The positive button opens
                        // UpgradeActivity, and the negative button is given no callback.
                        MaterialDialog(activity).show {

                            // The string resource needs one format placeholder matching
                            // getYearlyPrice's type, or String.format throws.
                            message(text = String.format(getString(R.string.support_upgrade_for_live_chat),SubscriptionsApplication.getYearlyPrice()))
                            positiveButton(R.string.re81) {

                                this@SupportFragment.startActivity(Intent(activity, UpgradeActivity::class.java))
                            }

                            negativeButton(R.string.re48)
                        }
                    }
                }
            }
        }

        // The warning panel appears if any one of location, storage or notifications is missing,
        // and each row below shows only for its own missing item. For example, with location
        // granted and storage denied, the panel and the storage row are visible while the location
        // row is gone.
        if(!AppSettingsApplication.hasLocationPermission() || !AppSettingsApplication.hasStoragePermission()
                || !NotificationsApplication.areNotificationsEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.llPermissionWarnings).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvPermissionWarningsSettingsButton).setOnClickListener {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri
                // A package URI naming this app makes ACTION_APPLICATION_DETAILS_SETTINGS open
                // this app's own settings page.
                uri = Uri.fromParts("package", WapoApplication.context().packageName, null)

                intent.data = uri
                startActivity(intent)
            }

            if(AppSettingsApplication.hasLocationPermission()) {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsLocation).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsLocation).visibility = View.VISIBLE
            }

            if(AppSettingsApplication.hasStoragePermission()) {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsStorage).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsStorage).visibility = View.VISIBLE
            }


            if(NotificationsApplication.areNotificationsEnabled()) {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsNotifications).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvPermissionWarningsNotifications).visibility = View.VISIBLE
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.llPermissionWarnings).visibility = View.GONE
        }

        // Get service annoucements
        val suppurtUtils = SupportUtils()
        // The call is asynchronous, and the announcement comes back through showSupportResult.
        presenter.submitSupport(suppurtUtils)
    }

    override fun showSupportResult(serviceAnnouncementViewModel: ServiceAnnouncementViewModel) {
        // An empty message, which is the model's default, hides the whole announcement block.
        if(serviceAnnouncementViewModel.message != "") {
            requireView().findViewById<LinearLayout>(R.id.clIntro).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvServiceAnnouncementMessage).text= serviceAnnouncementViewModel.message
            // The date label shows the current date at display time, not a date carried by the
            // announcement. It is formatted day/month/year in the default locale, so day 5 of
            // month 3 reads 05/03 followed by the four-digit year.
            val sdf = SimpleDateFormat("dd/MM/yyyy",Locale.getDefault())
            requireView().findViewById<TextView>(R.id.tvServiceAnnouncementMessageDate).text = sdf.format(Calendar.getInstance().time).toString()

        } else {
            requireView().findViewById<LinearLayout>(R.id.clIntro).visibility = View.GONE
        }
    }
}
