/*
 * Holds default image request settings as an immutable value, shared as DEFAULT. The constructor
 * takes no arguments, so every instance has the same settings: the io dispatcher, the DEFAULT
 * transition, automatic precision, HARDWARE bitmaps with hardware allowed and RGB_565 off, no
 * placeholder, error or fallback drawable, and all three cache policies ENABLED. equals, hashCode
 * and toString cover all twelve fields in the same order, so two instances built here compare
 * equal and hash alike.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import coil.request.CachePolicy;
import coil.size.Precision;

public final class DefaultRequestOptions {
    public static final DefaultRequestOptions DEFAULT;
    /**
     * Always true for instances built by this constructor.
     */
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public final Bitmap.Config bitmapConfig;
    public final CachePolicy diskCachePolicy;
    /**
     * Taken from AppDispatchers.io. hashCode dereferences it, so it must be non-null.
     */
    public final kotlinx.coroutines.b dispatcher;
    public final Drawable error;
    public final Drawable fallback;
    public final CachePolicy memoryCachePolicy;
    public final CachePolicy networkCachePolicy;
    public final Precision precision;
    /**
     * The placeholder, error and fallback fields are always null here, and hashCode maps each null
     * to 0.
     */
    public final Drawable placeholder;
    public final TopDonatersUseCase transition;

    static {
        DEFAULT = new DefaultRequestOptions();
    }

    public DefaultRequestOptions() {
        final kotlinx.coroutines.b dispatcher = AppDispatchers.io;
        final TopDonatersUseCase transition = TopDonatersUseCase.DEFAULT;
        final Precision precision = Precision.AUTOMATIC;
        final Bitmap.Config bitmapConfig = Bitmap.Config.HARDWARE;
        final CachePolicy policy = CachePolicy.ENABLED;
        // Fails fast, before any field is assigned, if AppDispatchers.io is null. This keeps the
        // non-null rule that hashCode relies on.
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(bitmapConfig, "bitmapConfig");
        this.dispatcher = dispatcher;
        this.transition = transition;
        this.precision = precision;
        this.bitmapConfig = bitmapConfig;
        this.allowHardware = true;
        this.allowRgb565 = false;
        this.placeholder = null;
        this.error = null;
        this.fallback = null;
        this.memoryCachePolicy = policy;
        // The three cache policies are chained through each other, so memory, disk and network all
        // end up ENABLED.
        this.diskCachePolicy = this.memoryCachePolicy;
        this.networkCachePolicy = this.diskCachePolicy;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DefaultRequestOptions) {
            final DefaultRequestOptions defaultRequestOptions = (DefaultRequestOptions)o;
            // Precision, bitmapConfig, the two booleans and the cache policies compare with ==.
            // Dispatcher, transition and the drawables go through Intrinsics.areEqual.
            return Intrinsics.areEqual(this.dispatcher, defaultRequestOptions.dispatcher) && Intrinsics.areEqual(this.transition, defaultRequestOptions.transition) && this.precision == defaultRequestOptions.precision && this.bitmapConfig == defaultRequestOptions.bitmapConfig && this.allowHardware == defaultRequestOptions.allowHardware && this.allowRgb565 == defaultRequestOptions.allowRgb565 && Intrinsics.areEqual(this.placeholder, defaultRequestOptions.placeholder) && Intrinsics.areEqual(this.error, defaultRequestOptions.error) && Intrinsics.areEqual(this.fallback, defaultRequestOptions.fallback) && this.memoryCachePolicy == defaultRequestOptions.memoryCachePolicy && this.diskCachePolicy == defaultRequestOptions.diskCachePolicy && this.networkCachePolicy == defaultRequestOptions.networkCachePolicy;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Builds the hash with a multiplier of 31. Each step adds one field's hash and multiplies
        // by 31, and the last field is added without a multiply. For first-field hash a and second
        // hash b, the first two steps give (a*31 + b)*31. Overflow wraps silently.
        int result = this.dispatcher.hashCode() * 31;
        result = (this.transition.hashCode() + result) * 31;
        result = (this.precision.hashCode() + result) * 31;
        result = (this.bitmapConfig.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.allowHardware) + result) * 31;
        result = (Boolean.hashCode(this.allowRgb565) + result) * 31;
        // A null drawable adds 0 here, so the default instance's hash comes only from its non-null
        // fields.
        result = (result + ((this.placeholder != null) ? this.placeholder.hashCode() : 0)) * 31;
        result = (result + ((this.error != null) ? this.error.hashCode() : 0)) * 31;
        result = (result + ((this.fallback != null) ? this.fallback.hashCode() : 0)) * 31;
        result = (this.memoryCachePolicy.hashCode() + result) * 31;
        result = (this.diskCachePolicy.hashCode() + result) * 31;
        return this.networkCachePolicy.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "DefaultRequestOptions(dispatcher=" + this.dispatcher + ", transition=" + this.transition + ", precision=" + this.precision + ", bitmapConfig=" + this.bitmapConfig + ", allowHardware=" + this.allowHardware + ", allowRgb565=" + this.allowRgb565 + ", placeholder=" + this.placeholder + ", error=" + this.error + ", fallback=" + this.fallback + ", memoryCachePolicy=" + this.memoryCachePolicy + ", diskCachePolicy=" + this.diskCachePolicy + ", networkCachePolicy=" + this.networkCachePolicy + ')';
    }
}
