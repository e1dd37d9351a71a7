/*
 * Loads another user's profile and carries out the actions a viewer can take on it: favouriting,
 * blocking, sending tracks and translating the tagline. Each public method sends one request
 * through AzureFunctionsGeneralNetworker or AzureQueueNetworker and, in its callback, turns the
 * response into a view model for the view. In loadUser, private helpers turn raw user fields into
 * display strings, photo URLs and trust-level labels, each label paired with a checkmark or cross
 * icon. Every callback reaches `view` through a safe call, so a result that arrives after the view
 * is detached is dropped. A failed profile load sets the global
 * AppSettingsApplication.isOfflineMode flag, which buildVerifiedPhotosLabel reads on later loads.
 */
package com.drasario.kotlin.flow.profile

import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.R
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.helpers.DistanceFormats
import com.drasario.kotlin.mvp.BasePresenter
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProfilePresenter : BasePresenter<ProfileView>(), ProfilePresenter2 {

    /**
     * Icon shown next to a trust-level label: CHECKMARK for a passing check, CROSS for a failing
     * one.
     */
    enum class TrustLevelIconType {
        CHECKMARK,
        CROSS
    }

    private fun removeAtSigns(input: String): String {
        return if (input.isNotEmpty())
            input.replace("@", "", true)
        else
            ""
    }

    /**
     * Builds a comma-separated summary and leaves out each missing part: age -1, height or weight
     * zero or below, or an empty role string. For example, age 30 and height 0 and weight 0, with
     * an empty role string, give just "30". If every part is missing, the result is an empty
     * string.
     */
    private fun joinProfileDetails(age: Int, role: Int, height: Int, weight: Int): String {
        val ageOutput = if (age == -1) "" else age.toString()
        val roleOutput = GetUsersResponse.AttributeLabels.intToRoleString(role)
        val heightOutput = if (height > 0) DistanceFormats.formatHeight(height) else ""
        val weightOutput = if (weight > 0) DistanceFormats.formatWeight(weight) else ""

        val outputs = mutableListOf<CharSequence>()
        if (ageOutput.isNotEmpty()) outputs.add(ageOutput)
        if (roleOutput.isNotEmpty()) outputs.add(roleOutput)
        if (heightOutput.isNotEmpty()) outputs.add(heightOutput)
        if (weightOutput.isNotEmpty()) outputs.add(weightOutput)

        return outputs.joinToString(", ")
    }

    /**
     * With prefix P, filename "abc" gives "Pabc.jpg". An empty filename gives "" instead of a URL
     * made of the prefix alone.
     */
    private fun photoUrlFor(filename: String, prefix: String): String =
        if (filename != "") "$prefix$filename.jpg" else ""

    /**
     * The admin and gold-support titles are formatted with AppSettingsApplication.brand, not
     * with the loaded profile's username. Any unlisted code gives an empty label.
     */
    private fun buildAccountTypeLabel(accountType: Int): String =
        if (accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_ADMIN.code) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_WapXAdmin_Title).format(AppSettingsApplication.brand)
        } else if (accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_GOLD_SUPPORT.code) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_WapXGoldSupport_Title).format(AppSettingsApplication.brand)
        } else if (accountType == AzureFunctionsGeneralNetworker.AccountType.OFFICIAL_PARTNER.code) {
            // The partner title takes no format argument, unlike the two titles above.
            WapoApplication.context().getString(R.string.ProfileTrustLevel_WapXPartner_Title)
        } else {
            ""
        }

    /**
     * A count of 1 uses the singular title. A count of 0, of 2 to 6, or of 7 to 89 uses the plural
     * title with the number, so 45 gives the plural title formatted with 45. A count of 90 or more
     * uses the established title with no number.
     */
    private fun buildDaysOldLabel(daysOld: Int): String =
        if (daysOld == 1) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_Age_Title).format(daysOld)
        } else if (daysOld < 7) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_AgePlural_Title).format(daysOld)
        } else if (daysOld < 90) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_AgePlural_Title).format(daysOld)
        } else {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_Established_Title)
        }

    /**
     * The icon threshold of 7 differs from the label's threshold of 90. So a 30-day-old account
     * gets the plural age label but a CHECKMARK.
     */
    private fun daysOldIconType(daysOld: Int): TrustLevelIconType =
        if (daysOld < 7) TrustLevelIconType.CROSS else TrustLevelIconType.CHECKMARK

    /**
     * Pairs with contactVerificationIconType: the same flag picks the verified or unverified title
     * and the matching icon.
     */
    private fun buildContactVerificationLabel(isAuthLinked: Boolean): String =
        if (isAuthLinked) {
           WapoApplication.context().getString(R.string.ProfileTrustLevel_EmailVerification_Title)
        } else {
           WapoApplication.context().getString(R.string.ProfileTrustLevel_EmailVerification_Title_False)
        }

    private fun contactVerificationIconType(isAuthLinked: Boolean): TrustLevelIconType =
        if (isAuthLinked) TrustLevelIconType.CHECKMARK else TrustLevelIconType.CROSS

    /**
     * A null or empty location gives the unverified title. Otherwise the location is inserted into
     * the verified title.
     */
    private fun buildTravelModeLabel(realLocation: String?): String =
        if (realLocation.isNullOrEmpty()) {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_UnverifiedUserTP_Title)
        } else {
            WapoApplication.context().getString(R.string.ProfileTrustLevel_VerifiedUserTP_Title).format(realLocation)
        }

    /**
     * Only a count of zero depends on the offline flag. In offline mode it gets an explicit "no
     * verified photos" title. Otherwise it gets an empty label, while verifiedPhotosIconType still
     * returns CROSS for it.
     */
    private fun buildVerifiedPhotosLabel(count: Int): String =
        if (AppSettingsApplication.isOfflineMode) {
            when(count) {
                0 -> WapoApplication.context().getString(R.string.ProfileTrustLevel_NoVerifiedPhotos_Title)
                1 -> WapoApplication.context().getString(R.string.ProfileTrustLevel_1VerifiedPhoto_Title)
                else -> WapoApplication.context().getString(R.string.ProfileTrustLevel_osVerifiedPhotos_Title).format(count)
            }
        } else {
            when(count) {
                0 -> ""
                1 -> WapoApplication.context().getString(R.string.ProfileTrustLevel_1VerifiedPhoto_Title)
                else -> WapoApplication.context().getString(R.string.ProfileTrustLevel_osVerifiedPhotos_Title).format(count)
            }
        }
    private fun verifiedPhotosIconType(count: Int): TrustLevelIconType =
        if (count == 0) TrustLevelIconType.CROSS else TrustLevelIconType.CHECKMARK

    /**
     * Checks the raw twitter and instagram values, before removeAtSigns. A value of only "@"
     * therefore counts as content here even though it displays as empty.
     */
    private fun hasContactInfo(tagline: String, twitter: String, instagram: String) =
        tagline.isNotEmpty() || twitter.isNotEmpty() || instagram.isNotEmpty()

    /**
     * Passes the requesting user's coordinates so the response can include a distance, which is
     * formatted below.
     */
    override fun loadUser(request: LoadUserRequest) =
            AzureFunctionsGeneralNetworker.getProfile(request.otherUserId, request.thisUserLat, request.thisUserLon) { response ->
                if (response.success) {
                    // Inside run, bare names refer to fields of response.user. The null second
                    // argument tells the view there is no failure model.
                    view?.displayLoadProfile(response.user.run {

                        // These arguments are positional up to the named ones, so their order must
                        // match the LoadUserSuccessViewModel constructor. The main photo is built
                        // twice, each time with a different size prefix.
                        LoadUserSuccessViewModel(uid,
                                username,
                                tagline,
                                language,
                                removeAtSigns(instagram),
                                removeAtSigns(twitter),
                                joinProfileDetails(age, role, height, weight),
                                DistanceFormats.formatDistance(this.distance, false, false, true),
                                isFavourite,
                                isBlocked,
                                isOnline,
                                lastSeenOnline,
                                isTravelling,
                                photoUrlFor(photoMainFilename, "https://media.example/photoslarge720/"),
                                photoUrlFor(photoMainFilename, "https://media.example/photoslarge/"),
                                photos = photos.map { LoadUserSuccessViewModelPhoto(photoUrlFor(it.filename, "https://media.example/photoslarge/"), it.isVerified) }.toMutableList(),
                                showAboutSection = hasContactInfo(tagline, twitter, instagram),
                                // A photo or the main photo named "private" marks hidden private photos
                                hasPrivatePhotos = photos.map { it.filename }.contains("private")
                                            || (photoMainFilename == "private"),
                                trustLevelAgeDetails = buildDaysOldLabel(trustAge),
                                trustLevelEmailDetails = buildContactVerificationLabel(trustIsAuthLinked),
                                trustLevelAgeIconType = daysOldIconType(trustAge),
                                trustLevelTravelModeDetails = buildTravelModeLabel(trustRealLocation),
                                trustLevelEmailIconType = contactVerificationIconType(trustIsAuthLinked),
                                trustLevelVerifiedPhotosDetails = buildVerifiedPhotosLabel(trustVerifiedPhotosCount),
                                trustLevelVerifiedPhotosIconType = verifiedPhotosIconType(trustVerifiedPhotosCount),
                                trustAccountType = buildAccountTypeLabel(trustAccountType),
                                isCurrentUser = uid == AccountApplication.getAccountId())
                    }, null)
                } else {
                    // The flag stays set after this call, so it changes how verified-photo labels
                    // are built on every later load.
                    AppSettingsApplication.isOfflineMode = true
                    view?.displayLoadProfile(null, LoadUserFailureViewModel(request.otherUserId,
                            ProfileModels.FailureStatus.UNKNOWN,
                            WapoApplication.context().getString(R.string.error_unknown)))
                }

            }

    /**
     * The callback hops to GlobalScope. These coroutines are not tied to the view's lifetime, so
     * they still run after the view goes away, and only the safe call on view skips the update.
     */
    override fun blockUser(request: BlockUserRequest) =
        AzureFunctionsGeneralNetworker.blockUser(request.otherUserId, request.deleteOtherUserMessages) { response ->
            GlobalScope.launch(Dispatchers.Default) {
                // Wait before reporting the result, then update the view on the main thread
                delay(2000)
                // A success carries an empty message, while a failure carries the generic
                // unknown-error string. Both echo the request's user id and delete-messages
                // choice.
                if (response.success) GlobalScope.launch(Dispatchers.Main) { view?.displayBlockUser(BlockUserViewModel(true, request.otherUserId,
                        request.deleteOtherUserMessages, "")) }
                else GlobalScope.launch(Dispatchers.Main) {
                    view?.displayBlockUser(BlockUserViewModel(false, request.otherUserId, request.deleteOtherUserMessages,
                            WapoApplication.context().getString(R.string.error_unknown)))
                }
            }
        }

    /**
     * The model echoes otherUserId so the view can tell which user the result belongs to. Failure
     * uses the generic error string, not anything from the response.
     */
    override fun unfavouriteUser(request: UnfavouriteUserRequest) =
        AzureFunctionsGeneralNetworker.unfavouriteUser(request.otherUserId) { response ->
            if (response.success) view?.displayUnfavouriteUser(UnfavouriteUserViewModel(true, request.otherUserId, ""))
            else view?.displayUnfavouriteUser(UnfavouriteUserViewModel(false, request.otherUserId, WapoApplication.context().getString(R.string.error_unknown)))
        }

    /**
     * Mirrors unfavouriteUser: an empty message on success, the generic error string on failure.
     */
    override fun favouriteUser(request: FavouriteUserRequest) =
        AzureFunctionsGeneralNetworker.favouriteUser(request.otherUserId) { response ->
            if (response.success) view?.displayFavouriteUser(FavouriteUserViewModel(true, request.otherUserId, ""))
            else view?.displayFavouriteUser(FavouriteUserViewModel(false, request.otherUserId,
                    WapoApplication.context().getString(R.string.error_unknown)))
        }

    /**
     * The outcome the view sees depends on the track id. Failures are reported for every id except
     * "view". Successes are reported only when a follow-up message is sent.
     */
    override fun sendTrack(request: SendTrackRequest) =
        AzureQueueNetworker.sendTrackAsync(request.otherUserId, request.id) { response ->
            if (response.success) {
                // For "view", "clear" or an empty longName, a success sends nothing further and
                // shows nothing.
                if (request.id != "view" && request.id != "clear" && request.longName != "") {
                    // For id "wave" and longName "Wave", the message body is "wave|Wave".
                    val dataToSend = request.id + "|" + request.longName
                    // A new Random gives an id in 0 to 9,999,999 for the message.
                    val randomId = Random().nextInt(10000000)

                    // The empty callback ignores the message result, so success is shown before
                    // the message is confirmed.
                    AzureQueueNetworker.sendMessageAsync(request.otherUserId, dataToSend, "track", randomId, {})

                    view?.displaySendTrack(SendTrackViewModel(true, null))
                }
            } else if (request.id != "view") {
                // Passes the networker's own error message, unlike the other actions, which use
                // the generic string.
                view?.displaySendTrack(SendTrackViewModel(false, response.errorMessage))
            }
        }

    /**
     * The view model carries the success flag, the original text and translatedText together,
     * whatever the outcome.
     */
    override fun translateTagline(request: TranslateTaglineRequest) =
            AzureFunctionsGeneralNetworker.translateText(request.languageFrom, request.languageTo, request.untranslatedMessage) { response ->
                view?.displayTranslateTagline(TranslateTaglineViewModel(response.success, request.untranslatedMessage, response.translatedText))
            }

}
