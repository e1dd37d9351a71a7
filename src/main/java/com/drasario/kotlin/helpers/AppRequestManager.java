/*
 * RequestManager subclass whose as factory creates AppRequestBuilder instances, which is what lets
 * the h, j and load methods cast their superclass results to AppRequestBuilder, and whose w
 * override keeps the stored options typed as AppRequestOptions.
 */
package com.drasario.kotlin.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
	//#region Constructor methods

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    //#endregion

	//#region Override methods

    @Override
	public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// Passes the inherited fields c and d in the constructor's glide and context positions,
		// with this manager as the builder's request manager.
		return new AppRequestBuilder<ResourceType>(c, this, resourceClass, d);
	}

	// Wraps plain request options so the stored options are always AppRequestOptions
	@Override
	protected void w(RequestOptions options) {
		if (options instanceof AppRequestOptions) {
			super.w(options);
		} else {
			// apply returns the new AppRequestOptions, so the settings held by options end up on
			// an instance of the subclass before it reaches the superclass.
			super.w(new AppRequestOptions().apply(options));
		}
	}

    @Override
    public AppRequestBuilder<Bitmap> h() {
        // The cast succeeds only when the superclass creates this builder through the overridden
        // as; any other builder type would throw ClassCastException.
        return (AppRequestBuilder<Bitmap>) super.h();
    }

    @Override
    public AppRequestBuilder<Drawable> j() {
        return (AppRequestBuilder<Drawable>) super.j();
    }

	@Override
	public AppRequestBuilder<Drawable> load(Uri model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

	@Override
	public AppRequestBuilder<Drawable> load(Integer model) {
		return (AppRequestBuilder<Drawable>) super.load(model);
	}

	/**
	 * Named loadModel rather than overriding load(Object); it returns the superclass load(Object)
	 * result cast to AppRequestBuilder<Drawable>.
	 */
	public AppRequestBuilder<Drawable> loadModel(Object model) {
		return (AppRequestBuilder<Drawable>) super.load(model);
	}

	@Override
	public AppRequestBuilder<Drawable> load(String model) {
		return (AppRequestBuilder<Drawable>) super.load(model);
	}

	//#endregion
}
