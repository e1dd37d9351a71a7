/*
 * A Runnable that, when run, has Glide load the account_placeholder drawable, crop it to a circle
 * and place it in the fragment's ivPlaceholder ImageView. It must run on the main thread, and
 * requireView throws if the fragment has no view.
 */
package com.drasario.kotlin.flow.account

import android.content.Context
import android.os.Handler
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drasario.R

class PlaceholderLoader(private val context: Context, private val fragment: AccountFragment, url: String, handler: Handler, who: String): Runnable {
    override fun run() {

        Glide.with(context)
                .load(R.drawable.account_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(fragment.requireView().findViewById<ImageView>(R.id.ivPlaceholder))
    }
}
