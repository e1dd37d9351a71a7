package com.bumptech.glide;

import android.content.Context;

import com.drasario.kotlin.helpers.GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor makes for the app's GlideModule. This build runs no
 * annotation processor, so it is written here; Glide looks it up by this name and hands the
 * module's options and components to Glide through it.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
