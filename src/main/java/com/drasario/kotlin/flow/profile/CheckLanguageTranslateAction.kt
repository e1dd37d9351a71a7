/*
 * Decides whether the profile shows a "see translation" link for the user's tagline, based on the
 * identified language and the device language. Tapping the link checks the free-translation
 * allowance. Once the allowance is used up, it shows one of two upgrade dialogs. Otherwise it
 * sends a TranslateTaglineRequest to the fragment's presenter.
 */
package com.drasario.kotlin.flow.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

class CheckLanguageTranslateAction(private val fragment: ProfileFragment, private val viewModel: LoadUserSuccessViewModel) {

  fun onLanguageIdentified(languageIdentified: String) {

    val userLanguage = AccountApplication.deviceLanguageCode
    // Use language if identified is undefined for user tagline
    val language = if (languageIdentified == "und") viewModel.language else languageIdentified
    // The link appears only for a known source language that differs from the device's, so device
    // "en" with tagline "es" shows it, while "en" and "en" hides it.
    if (language.isNotEmpty() && userLanguage != language) {
      fragment.requireView().findViewById<TextView>(R.id.tvSeeTranslation).visibility = View.VISIBLE
      fragment.requireView().findViewById<TextView>(R.id.tvSeeTranslation)
        .setOnClickListener {

          val languageFrom = language
          val languageTo = userLanguage

          // Because || short-circuits, premium users never bump the translated count, and other
          // users may translate while the returned count stays below 5.
          val premiumTranslationFeatureAllowed = SubscriptionsApplication.syncPremiumStatus() || SubscriptionsApplication.incrementTranslatedCount() < 5

          if (!premiumTranslationFeatureAllowed) {

            fragment.activity?.let { lifecycleActivity ->
              if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                MaterialDialog(lifecycleActivity)
                  .apply {
                    message(text = fragment.getString(2131886358) + " - " + String.format(fragment.getString(2131886549), SubscriptionsApplication.getMonthTrialPrice()))
                    neutralButton(2131886537)
                    positiveButton(2131886548) {
                      lifecycleActivity.startActivity(Intent(lifecycleActivity, UpgradeActivity::class.java))
                    }
                    negativeButton(2131886550) {
                      lifecycleActivity.startActivity(Intent(lifecycleActivity, UpgradeActivity::class.java))
                    }
                    show()
                  }
              } else {
                MaterialDialog(lifecycleActivity)
                  .apply {
                    message(text = String.format(fragment.getString(2131886357), SubscriptionsApplication.getYearlyPrice()))
                    positiveButton(2131886537)
                    negativeButton(2131886548) {
                      lifecycleActivity.startActivity(Intent(lifecycleActivity, UpgradeActivity::class.java))
                    }
                    show();
                  }
              }
            }

            // Returning here means a blocked tap never reaches the presenter, so no translation
            // request is sent.
            return@setOnClickListener
          }

          val translateTaglineRequest = TranslateTaglineRequest(
            languageFrom,
            languageTo,
            viewModel.tagline
          )

          fragment.getPresenter().translateTagline(translateTaglineRequest)
        }
    } else {
      // The link is hidden again when the language is empty or matches the device, because a view
      // can be reused for another profile.
      fragment.activity?.let { lifecycleActivity ->
        fragment.requireView().findViewById<TextView>(R.id.tvSeeTranslation).visibility = View.GONE
      }
    }
  }
}
