/*
 * Final RequestOptions subclass that re-declares the inherited fluent setters with
 * AppRequestOptions as the return type, so chains of options stay typed as this class;
 * AppRequestManager.w wraps any other options into one of these. Every method forwards its
 * arguments unchanged to the superclass, and all but M cast the superclass result, while M returns
 * this. The casts hold only while the superclass returns this object or a copy with the same
 * runtime class.
 */
package com.drasario.kotlin.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Cloneable is what lets Object.clone copy an instance instead of throwing
 * CloneNotSupportedException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    //#region Override methods

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S(int i) {
        return (AppRequestOptions) super.S(i);
    }

    @Override
    public AppRequestOptions override(int i, int j) {
        return (AppRequestOptions) super.override(i, j);
    }

    @Override
    public AppRequestOptions U(int resourceId) {
        return (AppRequestOptions) super.U(resourceId);
    }

    @Override
    public AppRequestOptions V(Drawable drawable) {
        return (AppRequestOptions) super.V(drawable);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions d0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.d0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions e0(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.e0(transformation);
    }

    @SafeVarargs
    @Override
    @Deprecated
    public final AppRequestOptions i0(Transformation<Bitmap>... transformation) {
        return (AppRequestOptions) super.i0(transformation);
    }

    @Override
    public AppRequestOptions j0(boolean isRequired) {
        return (AppRequestOptions) super.j0(isRequired);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public AppRequestOptions clone() {
        // Object.clone keeps the runtime class, so as long as the superclass clone reaches it the
        // copy is an AppRequestOptions and the cast succeeds.
        return (AppRequestOptions)super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public AppRequestOptions j(Drawable drawable) {
        return (AppRequestOptions) super.j(drawable);
    }

    @Override
    public AppRequestOptions M() {
        // Unlike the other overrides in this class, discards the superclass result and returns
        // this instance.
        super.M();
        return this;
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    //#endregion
}
