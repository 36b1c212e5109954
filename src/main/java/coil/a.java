/*
 * Builds the object returned from a Context by sizing in-memory caches from the device's memory
 * class and wiring them together. MemoryConfig supplies the application context, request defaults,
 * the cache percentage and the feature flags. The ActivityManager memory class, taken as large or
 * normal, is multiplied by that percentage to give a byte budget. The budget is split between a
 * BitmapPoolImpl and the strong cache. The weak cache, reference counter and strong cache share
 * instances, so the counter and the sized cache work against the same weak cache and pool.
 */
package coil;

import android.app.ActivityManager;
import android.content.Context;

import com.quatenia.studio.BitmapPoolImpl;
import com.quatenia.studio.EmptyReferenceCounter;
import com.quatenia.studio.EmptyStrongCache;
import com.quatenia.studio.EmptyWeakCache;
import com.quatenia.studio.ForwardingStrongCache;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LazyCallFactory;
import com.quatenia.studio.LazyValue;
import com.quatenia.studio.LoaderComponents;
import com.quatenia.studio.LoaderSettings;
import com.quatenia.studio.LoaderSettingsHolder;
import com.quatenia.studio.MemoryConfig;
import com.quatenia.studio.PooledReferenceCounter;
import com.quatenia.studio.RealWeakCache;
import com.quatenia.studio.ReferenceCounter;
import com.quatenia.studio.RequestDefaults;
import com.quatenia.studio.SizedStrongCache;
import com.quatenia.studio.StrongCache;
import com.quatenia.studio.SystemServices;
import com.quatenia.studio.WeakCache;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

public final class a {
	@NotNull
	public static b a(@NotNull Context context) {
		LazyValue eq;
		Intrinsics.checkNotNullParameter(context, "context");
		final MemoryConfig builder = new MemoryConfig(context);
		Context context2 = builder.applicationContext;
		Intrinsics.checkNotNullExpressionValue(context2, "applicationContext");
		RequestDefaults bd = builder.defaults;
		// 256 MB is the fallback when the lookup fails, including the IllegalStateException thrown
		// just below, because it is caught by this method's own catch block.
		int memoryClass = 256;
		try {
			Object systemService = SystemServices.get(context2, ActivityManager.class);
			if (systemService == null) {
				throw new IllegalStateException("System service of type " + ActivityManager.class + " was not found.");
			}
			ActivityManager activityManager = (ActivityManager) systemService;
			// large heap apps get the large memory class
			if ((context2.getApplicationInfo().flags & 1048576) != 0) {
				memoryClass = activityManager.getLargeMemoryClass();
			} else {
				memoryClass = activityManager.getMemoryClass();
			}
		} catch (Exception e) {
			// keep the default memory class
		}
		double d2 = memoryClass;
		// The budget is in bytes. For example, a memoryCachePercent of 0.25 with a memory class of
		// 256 gives 0.25 × 256 × 1024 × 1024 = 67,108,864.
		long j = (long) (builder.memoryCachePercent * d2 * 1024.0d * 1024.0d);
		// Multiplying by 0.0 makes poolSize 0, so cacheSize receives the whole budget.
		int poolSize = (int) (0.0d * j);
		int cacheSize = (int) (j - poolSize);
		final BitmapPoolImpl lruCache = new BitmapPoolImpl(poolSize);
		WeakCache rl = EmptyWeakCache.INSTANCE;
		// The weak cache stays the shared EmptyWeakCache unless weak-reference tracking is
		// enabled. Both the reference counter and the strong cache below receive whichever
		// instance is chosen.
		if (builder.trackWeakReferences) {
			rl = new RealWeakCache();
		}
		ReferenceCounter fa = EmptyReferenceCounter.INSTANCE;
		if (builder.bitmapPoolingEnabled) {
			fa = new PooledReferenceCounter(rl, lruCache);
		}
		// A positive size gives a SizedStrongCache. A size of 0, which happens when the budget
		// truncates to zero, falls back to a ForwardingStrongCache only if a RealWeakCache exists;
		// otherwise the strong cache is EmptyStrongCache.
		StrongCache bn = cacheSize > 0 ? new SizedStrongCache(rl, fa, cacheSize) : rl instanceof RealWeakCache ? new ForwardingStrongCache(rl, 13) : EmptyStrongCache.INSTANCE;
		ImageLoader$Builder$buildDefaultCallFactory$1 imageLoader$Builder$buildDefaultCallFactory$1 = new ImageLoader$Builder$buildDefaultCallFactory$1(builder);
		LoaderSettings tl = LoaderSettingsHolder.settings;
		eq = kotlin.a.a(imageLoader$Builder$buildDefaultCallFactory$1);
		// The call factory built from builder reaches LazyCallFactory only through the LazyValue
		// eq.
		LazyCallFactory lazy = new LazyCallFactory(eq);
		EmptyList emptyList8 = EmptyList.INSTANCE;
		LoaderComponents components = new LoaderComponents(emptyList8, emptyList8, emptyList8, emptyList8, 3);
		// The arguments are passed in the order the constructor expects: context, defaults, pool,
		// counter, strong cache, weak cache, call factory, components, then the two builder flags.
		return new b(context2, bd, lruCache, fa, bn, rl, lazy, components,
				builder.addLastModifiedToFileCacheKey, builder.launchInterceptorChainOnMainThread);
	}
}
