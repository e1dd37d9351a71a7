/*
 * Builds the media list for the view. The list starts with two fixed action-button entries,
 * followed by the user's recently sent photos or videos fetched from the networker. Deletion
 * forwards the chosen type and items to the networker in a single call.
 */
package com.drasario.kotlin.flow.recentlysentmedia

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.flow.conversation.ConversationModels
import com.drasario.kotlin.mvp.BasePresenter

class RecentlySentMediaPresenter : BasePresenter<RecentlySentMediaView>(),
    RecentlySentMediaPresenter2 {
    override fun deleteRecentlySentMedia(request: DeleteRequest) {

        AzureFunctionsGeneralNetworker.deleteRecentlySentMedia(request.viewType, request.recentlySentMedia) {

        }
    }

    override fun loadRecentlySentMedia(request: LoadRequest) {
        // The two action buttons come first, followed by the recently sent items
        val allItems: MutableList<RecentlySentMediaModels.RecentlySentMedia> = mutableListOf()
        // Only the photo type value picks the photo branch; any other viewType, including an
        // unknown one, loads videos.
        if (request.viewType == ConversationModels.MessageType.PHOTO.value) {
            val item =
                RecentlySentMediaModels.RecentlySentMedia(
                    "https://media.app.example/photoslarge/button_composer_action_camera_white_1.png",
                    "button_composer_action_camera_white_1"
                )
            val item2 =
                RecentlySentMediaModels.RecentlySentMedia(
                    "https://media.app.example/photoslarge/button_composer_action_gallery_white_1.png",
                    "button_composer_action_gallery_white_1"
                )
            allItems.add(item)
            allItems.add(item2)
            // The callback appends to the same list that already holds the two buttons, so the
            // network entries always follow them.
            AzureFunctionsGeneralNetworker.getRecentlySentPhotos { result ->
                if (result.success) {
                    // Each returned name becomes an entry whose thumbnail URL is the name plus
                    // .jpg under the photo path, while filename keeps the bare name.
                    result.recentlySentMedia.forEach { name ->
                        allItems.add(
                            RecentlySentMediaModels.RecentlySentMedia(
                                "https://storage.app.example/photoslarge/$name.jpg",
                                name
                            )
                        )
                    }

                    // The view is called only if one is still attached when the network callback
                    // runs.
                    view?.showMedia(LoadViewModel(allItems))


                } else {
                    // On failure the view still gets a list, holding only the two action buttons.
                    view?.showMedia(LoadViewModel(allItems))
                }
            }
        } else {
            val item = RecentlySentMediaModels.RecentlySentMedia(
                "https://media.app.example/photoslarge/button_composer_action_video_camera_white_1.png",
                "button_composer_action_video_camera_white_1"
            )
            val item2 =
                RecentlySentMediaModels.RecentlySentMedia(
                    "https://media.app.example/photoslarge/button_composer_action_video_gallery_white_1.png",
                    "button_composer_action_video_gallery_white_1"
                )
            allItems.add(item)
            allItems.add(item2)
            AzureFunctionsGeneralNetworker.getRecentlySentVideos { result ->
                if (result.success) {
                    // Video entries use a separate thumbnail path but the same pattern of name
                    // plus .jpg, and filename again keeps the bare name.
                    result.recentlySentMedia.forEach { name ->
                        allItems.add(
                            RecentlySentMediaModels.RecentlySentMedia(
                                "https://storage.app.example/videosthumbnail300/$name.jpg",
                                name
                            )
                        )
                    }

                    view?.showMedia(LoadViewModel(allItems))
                } else {
                    view?.showMedia(LoadViewModel(allItems))
                }
            }
        }


    }
}
