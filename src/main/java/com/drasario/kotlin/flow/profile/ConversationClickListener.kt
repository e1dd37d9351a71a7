/*
 * Opens a conversation with the viewed profile user, passing their id, username, photo, and
 * language from the load result.
 */
package com.drasario.kotlin.flow.profile

import android.view.View
import com.drasario.kotlin.flow.conversation.ConversationActivity

class ConversationClickListener(private val viewModel: LoadUserSuccessViewModel, private val fragment: ProfileFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    // When the fragment has no context, for example after it is detached, the click does nothing.
    fragment.context?.let { context ->
      fragment.startActivity(ConversationActivity.createIntent(
          context,
          fragment.otherUserId,
          viewModel.username,
          viewModel.photoUrl,
          viewModel.language,
          false,
          null
        )
      )
    }
  }
}
