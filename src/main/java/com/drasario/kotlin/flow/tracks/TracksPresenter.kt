/*
 * Turns network callbacks into view models and hands them to the view through view?, so a result
 * is dropped when no view is attached at callback time. unblockUser posts its result to the main
 * thread after a 250 ms wait on a background coroutine. loadProfile maps a status string onto
 * TracksModels.Status. loadTracks converts server tracks into Track rows and marks new ones
 * against a stored timestamp, which it then replaces with the server's current time.
 */
package com.drasario.kotlin.flow.tracks

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.helpers.DateFormatter
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TracksPresenter: BasePresenter<TracksView>(), TracksPresenter2 {
    override fun unblockUser(request: UnblockRequest) {
        AzureFunctionsGeneralNetworker.unblockUser(request.otherUserId) { response ->
            GlobalScope.launch(Dispatchers.Default) {
                // The view gets the unblock result about 250 ms after the response; the inner
                // launch moves the display call onto the main thread.
                delay(250)
                GlobalScope.launch(Dispatchers.Main) {
                    val viewModel = UnblockViewModel(
                            response.success,
                            request.otherUserId)
                    view?.displayUnblockUser(viewModel)
                }
            }
        }
    }

    override fun loadProfile(request: LoadProfileRequest) {
        AzureFunctionsGeneralNetworker.getProfileStatus(request.otherUserId) { response ->
            val status = when {
                response.profileStatus == "blocked" -> TracksModels.Status.BLOCKED
                response.profileStatus == "deleted" -> TracksModels.Status.DELETED
                else -> TracksModels.Status.ACTIVE
            }
            val viewModel = LoadProfileViewModel(status, request.otherUserId)
            view?.displayLoadProfile(viewModel)
        }
    }

    override fun loadTracks(request: LoadTracksRequest) {
        UsersApi.getUsersTracks(request.isPremiumUser) { tracksResponse ->
            val tracks = mutableListOf<Track>()
            if (tracksResponse.success) {
                // The timestamp from the previous successful load; it is read before being
                // overwritten below, so this load compares against the last one and the next load
                // against this one.
                var lastLoadedTracksFromServerMs = PrimitiveDataStorage.getLong("kDateMsLastLoadedTracksFromServer")
                // On a first load the stored value is 0, so the device's current time is used and
                // tracks sent before now are not marked new.
                if (lastLoadedTracksFromServerMs == 0L)
                    lastLoadedTracksFromServerMs = System.currentTimeMillis()
                PrimitiveDataStorage.saveLong("kDateMsLastLoadedTracksFromServer", tracksResponse.dtNowMs)
                // Each track maps its type string through trackTypeFromString and formats its send
                // time in UTC. It gets a photo URL only when the filename is longer than 10
                // characters; otherwise the URL is null and the adapter draws initials. isNew
                // holds when the track was sent after the previous load's timestamp.
                tracksResponse.tracks.forEach { trackResponse ->
                    val track = Track(
                            userId = trackResponse.userId,
                            trackType = GetUsersResponse.AttributeLabels.trackTypeFromString(trackResponse.type),
                            dtSent = DateFormatter.format(DateTime(trackResponse.dtSentMs,
                                    DateTimeZone.UTC)),
                            photoUrl = if (trackResponse.photoFilename
                                            .length > 10) "https://media.example/photosthumbnailgrid300/${trackResponse.photoFilename}.jpg" else null,
                            username = trackResponse.username,
                            isOnline = trackResponse.isOnline,
                            isFavourite = trackResponse.isFavourite,
                            isTravelling = trackResponse.isTravelling,
                            isNew = trackResponse.dtSentMs > lastLoadedTracksFromServerMs,
                            trackResponseDtSentMs = trackResponse.dtSentMs
                    )
                    tracks.add(track)
                }
                val viewModel = LoadTracksViewModel(tracks)
                view?.displayLoadTracks(viewModel)
            } else {
                // On failure the view still gets a view model, with an empty track list.
                val viewModel = LoadTracksViewModel(tracks)
                view?.displayLoadTracks(viewModel)
            }
        }
    }
}
