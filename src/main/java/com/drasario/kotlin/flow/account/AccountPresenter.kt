/*
 * Carries out the account operations for the view. Each method passes the request's fields to a
 * networker call, turns the callback's response into a view model from AccountModels, and hands it
 * to the attached view. The view is read through a nullable reference when the callback fires, so
 * a result that arrives when no view is attached is dropped. Only the delete path waits before
 * reporting and explicitly moves to the main dispatcher; the others call the view from whatever
 * thread the networker callback runs on.
 */
package com.drasario.kotlin.flow.account

import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.helpers.DistanceFormats
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountPresenter : BasePresenter<AccountView>(), AccountPresenter2 {

    override fun showProfile(request: AccountModels.UpdateRequest) {
        // Clears the application's stored username and first profile photo filename before the
        // update is sent, whichever field is changing and whether or not the update later
        // succeeds.
        AccountApplication.setUsername("")
        AccountApplication.firstProfilePhotoFilename = ""

        AzureQueueNetworker.updateAccountAsync(
            fieldName = request.fieldName,
            fieldValue = request.fieldValue
        ) { response ->

            val viewModel = AccountModels.UpdateViewModel(
                fieldName = request.fieldName,
                success = response.success
            )

            view?.showLoading(viewModel)
        }
    }

    override fun showSettings(request: AccountModels.DeleteRequest) {
        AzureFunctionsGeneralNetworker.deleteAccount(request.authUserId) { result ->

            GlobalScope.launch(Dispatchers.Default) {
                // Holds the result for two seconds on a background dispatcher, then the inner
                // launch moves to the main dispatcher to call the view.
                delay(ACCOUNT_VIEW_PROCESSING_DELAY_MILLISECONDS)

                // Success needs both flags: a call that succeeded but reports didDeleteAccount as
                // false is shown as a failed deletion.
                val viewModel = AccountModels.DeleteViewModel(
                    success = result.success && result.didDeleteAccount
                )

                GlobalScope.launch(Dispatchers.Main) {
                    view?.showEmail(viewModel)
                }
            }
        }
    }

    override fun showPhotos(request: AccountModels.LoadRequest) {
        AzureFunctionsGeneralNetworker.getAccount { response ->

            val status = AccountModels.fromServerStatus(response.status)
            val user = response.user

            // A success view model is built only when all three hold; a successful response with
            // status LIVE but a null user still takes the failure branch, carrying status LIVE.
            if (response.success && status == AccountModels.LoadStatus.LIVE && user != null) {
                val role = GetUsersResponse.AttributeLabels.intToRoleString(user.role)
                // A height, weight or age of -1 (not set) is shown as an empty string rather than a
                // number, the same empty label that clearing it in the picker leaves.
                val height = if (user.height == -1) "" else DistanceFormats.formatHeight(user.height)
                @Suppress("LocalVariableName") val weight_text = if (user.weight == -1) "" else DistanceFormats.formatWeight(user.weight)
                @Suppress("LocalVariableName") val age_text = if (user.age == -1) "" else user.age.toString()
                val relationshipStatus = GetUsersResponse.AttributeLabels.relationshipStatusToString(
                    GetUsersResponse.AttributeLabels.intToRelationshipStatus(user.relationshipStatus)
                )

                // A blank or whitespace-only filename gives an empty URL rather than one built
                // around a blank name.
                @Suppress("LocalVariableName") val photo_url =
                    if (user.photoFilename.isBlank()) ""
                    else "https://benderstoragelive.blob.core.windows.net/photoslarge/${user.photoFilename}.jpg"

                // Arguments are positional, so their order must follow the constructor: each
                // formatted label comes just before its raw integer (height then user.height,
                // weight_text then user.weight, role then user.role).
                val profile = AccountModels.LoadViewModelSuccess(
                    user.username,
                    user.tagline,
                    age_text,
                    height,
                    user.height,
                    weight_text,
                    user.weight,
                    role,
                    user.role,
                    user.instagram, user.twitter,
                    photo_url,
                    user.photoIsPrivate, status, relationshipStatus
                )

                view?.showAccountUpdate(profile, null)

            } else {
                // The error description is always empty here, so the view can tell failures apart
                // only by status.
                val failure = AccountModels.LoadViewModelFailure(
                    status = status,
                    errorDescription = ""
                )

                view?.showAccountUpdate(null, failure)
            }
        }
    }

    override fun showError(request: AccountModels.LinkRequest) {
        // The authUid and email in the result are copied from the request; only the success flag
        // and error description come from the response.
        AzureFunctionsGeneralNetworker.linkAccount(request.authUid, request.authToken) { response ->

            val viewModel = AccountModels.LinkViewModel(
                success = response.didLinkAccount,
                errorDescription = response.errorDescription,
                authUid = request.authUid,
                email = request.email
            )

            view?.showAccountInfo(viewModel)
        }
    }

    companion object {
        /**
         * Pause, in milliseconds, before a delete result is shown.
         */
        private const val ACCOUNT_VIEW_PROCESSING_DELAY_MILLISECONDS = 2000L
    }
}
