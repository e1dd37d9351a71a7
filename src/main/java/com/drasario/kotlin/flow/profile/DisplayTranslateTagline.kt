/*
 * Shows a dialog with the outcome of a tagline translation. On success it shows the quoted
 * translated text with an OK button and a button that opens the original text on a web translation
 * page. On failure it shows a generic retry message.
 */
package com.drasario.kotlin.flow.profile

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.AccountApplication

import java.net.URLEncoder

internal fun ProfileFragment.displayTranslateTagline(activity: FragmentActivity, result: TranslateTaglineViewModel) {
    if (result.success) {
        MaterialDialog(activity)
                .show {
                    message(text = "\"${result.translatedMessage}\"")
                    negativeButton(R.string.view_google_translate) {
                        // The source language is auto, the target is the device language code, and
                        // the untranslated text is URL-encoded as UTF-8; for example "de" and "hi
                        // there" give .../#auto/de/hi+there.
                        val url = "https://translate.google.com/#auto/${AccountApplication.deviceLanguageCode}/" + URLEncoder.encode(result.untranslatedMessage, "utf-8")
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        startActivity(i)
                    }
                    positiveButton(R.string.ok, click = null)
                }
    } else {
        MaterialDialog(activity)
                .show {
                    message(text = getString(R.string.something_went_wrong_please_try_again) + ". x591")
                    positiveButton(2131886538, click = null)
                }
    }
}
