/*
 * Applies a delete result to the chat list. On success it removes each returned other-user id from
 * the adapter. With a reload pending, it waits five seconds before dismissing progress and
 * reloading on Main; otherwise it dismisses progress at once. On failure it dismisses progress and
 * shows an error dialog.
 */
package com.drasario.kotlin.flow.chats

import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DisplayDeleteChatsRoutine(private val fragment: ChatsFragment, private val result: DeleteViewModel): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
            // Skips everything, including clearing the selection, if the fragment is detached.
            if(fragment.activity != null) {

                if (result.isSuccessful) {

                    for (id in result.otherUserIds) {
                        fragment.adapter.removeChat(id)
                    }

                    fragment.adapter.notifyDataSetChanged()


                    if(fragment.isReloadPending) {

                        // wait a few seconds before reloading the chat list
                        GlobalScope.launch(Dispatchers.Default) {
                            delay(5000)

                            // UI work goes back to Main, and attachment is checked again because
                            // the fragment may have detached during the delay.
                            GlobalScope.launch(Dispatchers.Main) {

                                if(fragment.activity != null) {

                                    fragment.progressDialog?.dismiss(true)
                                    fragment.progressDialog = null
                                    fragment.loadChats(false)

                                }

                            }
                        }
                    } else {
                        fragment.progressDialog?.dismiss(true)
                        fragment.progressDialog = null
                    }
                } else {
                    fragment.progressDialog?.dismiss(true)
                    fragment.progressDialog = null
                    // No error dialog is shown if the fragment has no context.
                    fragment.context?.let {
                        val dialog = MaterialDialog(it)
                        dialog.message(
                                text = fragment.getString(R.string.error_toast_msg) + " x" + 950
                        )

                        dialog.positiveButton(R.string.ok)
                        dialog.show()
                    }


                }

                // Runs after both outcomes, even while the delayed reload is still waiting.
                fragment.selectedIds.clear()

        }
  }
}
