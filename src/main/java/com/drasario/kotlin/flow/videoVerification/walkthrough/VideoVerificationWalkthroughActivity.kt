/*
 * Shows the video verification walkthrough screen. It sets up a toolbar with an up arrow and a
 * fixed title, then places a walkthrough fragment built from the source view that createIntent
 * stored in the launching intent. onCreate casts that extra straight to the source-view enum, so
 * the intent should come from createIntent.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drasario.R
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView
import kotlinx.android.synthetic.main.activity_video_verification_walkthrough.*

class VideoVerificationWalkthroughActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_verification_walkthrough)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.videoaccount_verification_walkthrough_acknowledgement_verify_your_account)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val sourceView = intent.getSerializableExtra(KEY_SOURCE_VIEW) as VideoVerificationWalkthroughSourceView
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_activity_video_verification_walkthrough_container, VideoVerificationWalkthroughFragment.newInstance(sourceView))
                commit()
            }
        }
    }

    // Up navigation goes through the same path as the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    companion object {
        private const val KEY_SOURCE_VIEW = "key_sourceview"

        /**
         * Uses the application context, so callers need no Context of their own. The enum is
         * carried as a Serializable extra under KEY_SOURCE_VIEW.
         */
        fun createIntent(sourceView: VideoVerificationWalkthroughSourceView) : Intent {
            val intent = Intent(WapoApplication.context(), VideoVerificationWalkthroughActivity::class.java)
            intent.putExtra(KEY_SOURCE_VIEW, sourceView)
            return intent
        }
    }

}
