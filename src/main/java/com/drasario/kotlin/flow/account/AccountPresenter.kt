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

    override fun updateAccount(request: AccountModels.UpdateRequest) {
        // The cached username and first photo filename are cleared before the update is sent,
        // whatever its outcome.
        AccountApplication.username = ""
        AccountApplication.firstProfilePhotoFilename = ""

        AzureQueueNetworker.updateAccountField(
            fieldName = request.fieldName,
            fieldValue = request.fieldValue
        ) { response ->

            val viewModel = AccountModels.UpdateViewModel(
                fieldName = request.fieldName,
                success = response.isSuccess
            )

            // The result is dropped if no view is attached when the response arrives.
            getViewOrNull()?.showLoading(viewModel)
        }
    }

    override fun deleteAccount(request: AccountModels.DeleteRequest) {
        AzureFunctionsGeneralNetworker.deleteAccount(request.authUserId) { result ->

            GlobalScope.launch(Dispatchers.Default) {
                // The delete result is held for two seconds off the main thread. The view update
                // is then posted to the main dispatcher.
                delay(ACCOUNT_VIEW_PROCESSING_DELAY_MILLISECONDS)

                val viewModel = AccountModels.DeleteViewModel(
                    success = result.success
                )

                GlobalScope.launch(Dispatchers.Main) {
                    getViewOrNull()?.showEmail(viewModel)
                }
            }
        }
    }

    override fun loadAccount(request: AccountModels.LoadRequest) {
        AzureFunctionsGeneralNetworker.loadAccount { response ->

            val status = AccountModels.fromServerStatus(response.status)
            val user = response.user

            // All three checks must pass. A LIVE status with a null user, or a failed response,
            // takes the failure path.
            if (response.success && status == AccountModels.LoadStatus.LIVE && user != null) {
                val role = GetUsersResponse.AttributeLabels.roleNameFor(
                    GetUsersResponse.AttributeLabels.roleKeyFor(user.role)
                )
                val height = DistanceFormats.formatHeight(user.height)
                @Suppress("LocalVariableName") val weight_text = DistanceFormats.formatWeight(user.weight)
                // An age of -1 is shown as an empty string rather than a number.
                @Suppress("LocalVariableName") val age_text = if (user.age == -1) "" else user.age.toString()
                val relationshipStatus = GetUsersResponse.AttributeLabels.relationshipNameFor(
                    GetUsersResponse.AttributeLabels.relationshipKeyFor(user.relationshipStatus)
                )

                // A blank filename yields an empty URL, never a link with an empty name.
                @Suppress("LocalVariableName") val photo_url =
                    if (user.photoFilename.isBlank()) ""
                    else "https://benderstoragelive.blob.core.windows.net/photoslarge/${user.photoFilename}.jpg"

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

                getViewOrNull()?.showAccountUpdate(profile, null)

            } else {
                // The parsed status is passed through as is, including UNKNOWN. The description is
                // always empty.
                val failure = AccountModels.LoadViewModelFailure(
                    status = status,
                    errorDescription = ""
                )

                getViewOrNull()?.showAccountUpdate(null, failure)
            }
        }
    }

    override fun linkAccount(request: AccountModels.LinkRequest) {
        // The email is not sent to the networker; it is only copied from the request into the
        // result.
        AzureFunctionsGeneralNetworker.linkAccount(request.authUid, request.authToken) { response ->

            val viewModel = AccountModels.LinkViewModel(
                success = response.didLinkAccount,
                errorDescription = response.errorDescription,
                authUid = request.authUid,
                email = request.email
            )

            getViewOrNull()?.showAccountInfo(viewModel)
        }
    }

    companion object {
        private const val ACCOUNT_VIEW_PROCESSING_DELAY_MILLISECONDS = 2000L
    }
}
