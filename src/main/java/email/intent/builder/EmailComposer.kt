package email.intent.builder

import android.app.Activity
import de.cketti.mailto.EmailIntentBuilder

/**
 * Composes an e-mail in the user's mail app, through EmailIntentBuilder.
 */
class EmailComposer private constructor(private val builder: EmailIntentBuilder) {

    fun setTo(address: String) {
        builder.to(address)
    }

    fun setSubject(subject: String) {
        builder.subject(subject)
    }

    fun setText(text: String) {
        builder.body(text)
    }

    /**
     * Opens the mail app; false when there is none.
     */
    fun send(): Boolean = builder.start()

    companion object {
        @JvmStatic
        fun from(activity: Activity): EmailComposer = EmailComposer(EmailIntentBuilder.from(activity))
    }
}
