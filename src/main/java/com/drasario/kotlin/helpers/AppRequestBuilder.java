/*
 * Glide RequestBuilder subclass that re-declares inherited fluent methods with AppRequestBuilder
 * as the return type, so a chain such as load(...).override(...).priority(...) keeps the subclass
 * type without a cast at each step. Most overrides cast the superclass result, while k0, thumbnail
 * and the Uri, Object and String load overloads discard it and return this. Instances are created
 * within this package, for example by AppRequestManager.as, and then configured through these
 * chained calls.
 */
package com.drasario.kotlin.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Each cast in this class holds only while the superclass returns this builder or a copy with the
 * same runtime class; any other builder would raise ClassCastException at that call.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    //#region Constructor methods

    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    //#endregion

    //#region Override methods
    @Override
    public AppRequestBuilder<TranscodeType> k0(RequestListener<TranscodeType> requestListener) {
        // Returns this instead of whatever the superclass call returns, so the chain continues on
        // this same instance.
        super.k0(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder<TranscodeType>)super.c();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class of the object it copies, so as long as the
        // superclass clone reaches it the copy is an AppRequestBuilder and the cast succeeds.
        return (AppRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(int resourceId) {
        return (AppRequestBuilder<TranscodeType>)super.i(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>)super.j(drawable);
    }

    public AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        super.q0(thumbnailRequest);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> y0(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.y0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri resourceUri) {
        // Like the Object and String overloads below, ignores the superclass result and returns
        // this; the Integer overload instead returns the cast superclass result.
        super.load(resourceUri);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> U(int drawableResId) {
        return (AppRequestBuilder<TranscodeType>) super.U(drawableResId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> V(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.V(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.d0(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.j0(isRequired);
    }

    //#endregion
}
