package com.drasario.kotlin.helpers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {
	//#region Static Factory methods

    public static AppRequestManager with(Context context) {
        // Each cast holds only if Glide's request manager factory builds AppRequestManager.
        // Otherwise it throws ClassCastException.
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager withFragment(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager withActivity(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

	//#endregion
}
