package com.drasario.kotlin.flow.chats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits seconds * 1000 ms before retrying; for example, 3 gives 3000 ms.
 */
internal class DisplayLoadChatsDelayLambda(private val seconds: Int, private val fragment: ChatsFragment, private val viewModel: LoadViewModel): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
                    // retry loading the chats after the given delay
                    delay(seconds * 1000L)


                    // Reloads on Main only if the fragment still has an activity, with loadAttempt
                    // one higher each time.
                    GlobalScope.launch(Dispatchers.Main) {
                        if(fragment.activity != null) {

                            // A failed load-more continues after the last chat, as the scroll listener does.
                            val chat = if (viewModel.isLoadMore) fragment.adapter.getLastChat() else null
                            fragment.loadChats(viewModel.isLoadMore, chat?.dtSentMs ?: 0L, chat?.otherUserId ?: -1,
                                    loadAttempt = (viewModel.loadAttempt + 1))
                        }
                    }


    }
}
