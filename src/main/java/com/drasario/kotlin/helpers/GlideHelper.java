/*
 * Static entry points that forward to Glide.with, one per argument type, so callers pick the
 * Context, Fragment or FragmentActivity overload by method name; each returns whatever
 * RequestManager Glide gives back.
 */
package com.drasario.kotlin.helpers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideHelper {
	//#region Static Factory methods

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withFragment(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager withActivity(FragmentActivity activity) {
        return Glide.with(activity);
    }

	//#endregion
}
