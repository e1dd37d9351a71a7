/*
 * Shows a single button that asks for another user's private photos, and swaps the button's label
 * for a progress bar while the presenter sends the request. A click calls showLoading before it
 * calls the presenter. The presenter's answer arrives through showProfile, which ends the loading
 * state and keeps the button disabled once a request has succeeded.
 */
package com.drasario.kotlin.flow.profilephoto.privatephotorequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.flow.profile.RequestPrivatePhotosViewModel
import com.drasario.kotlin.mvp.MvpFragment

class PrivatePhotoRequestFragment : MvpFragment<PrivatePhotoRequestView, PrivatePhotoRequestPresenter2>(),
    PrivatePhotoRequestView {
    /**
     * Read once, on first use; it is -1 only when the fragment has no arguments bundle, since
     * newInstance always stores the key.
     */
    val otherUserId by lazy { (arguments?.getInt("key_user_id")) ?: -1 }
    private val presenter: PrivatePhotoRequestPresenter2 = PrivatePhotoRequestPresenter()
    override fun getPresenter(): PrivatePhotoRequestPresenter2 {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131558507, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.requestButton).isEnabled = true // enable the button

        // Requests are only possible for another, known user
        if (otherUserId != -1 && otherUserId != AccountApplication.getAccountId()) {

            // No listener is attached for an unknown id or for the signed-in account's own id, so
            // the button stays enabled but does nothing.
            requireView().findViewById<FrameLayout>(R.id.requestButton).setOnClickListener {
                showLoading(true)
                presenter.requestPrivatePhotos(otherUserId)
            }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.requestButton).isEnabled = !isLoading
        requireView().findViewById<TextView>(R.id.requestButtonTv).visibility =
            if (isLoading) View.GONE else View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbProgress).visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showProfile(viewModel: RequestPrivatePhotosViewModel) {
        showLoading(false)
        // On success the button stays disabled so the request cannot be sent twice; on failure
        // showLoading has already re-enabled it for another try.
        requireView().findViewById<FrameLayout>(R.id.requestButton).isEnabled = !viewModel.isSuccess
        if (viewModel.isSuccess) {
            requireView().findViewById<TextView>(R.id.requestButtonTv).text = getString(2131886814)
        }
    }

    companion object {
        /**
         * Stores the id under the same key that otherUserId reads, so the value survives when the
         * framework recreates the fragment.
         */
        fun newInstance(otherUserId: Int): PrivatePhotoRequestFragment {
            return PrivatePhotoRequestFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_user_id", otherUserId)
                }
            }
        }
    }
}
