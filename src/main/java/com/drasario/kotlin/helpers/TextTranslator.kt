package com.drasario.kotlin.helpers

import android.os.Build
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextLanguage
import com.drasario.kotlin.WapoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Identifies the language of a text with the platform's text classifier.
 */
object TextTranslator {

    /** The code of an undetermined language. */
    private const val UNDETERMINED = "und"

    /**
     * Answers on the main thread with the language code of the text, or "und" when it can't be told.
     */
    fun identifyLanguageAsync(text: String, onComplete: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.Default) {
            val language = identifyLanguage(text)
            withContext(Dispatchers.Main) {
                onComplete(language)
            }
        }
    }

    private fun identifyLanguage(text: String): String {
        if (text.isBlank() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return UNDETERMINED
        }
        return try {
            val manager = WapoApplication.context().getSystemService(TextClassificationManager::class.java)
            val result = manager.textClassifier.detectLanguage(TextLanguage.Request.Builder(text).build())
            if (result.localeHypothesisCount > 0) result.getLocale(0).language else UNDETERMINED
        } catch (e: RuntimeException) {
            UNDETERMINED
        }
    }
}
