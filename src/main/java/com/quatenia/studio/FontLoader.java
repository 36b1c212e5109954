/*
 * Loads a typeface for a cache key, first from a 16-entry in-memory cache and otherwise by
 * fetching font entries and building a typeface from them. The result is a TypefaceResult that
 * carries either a typeface or an integer failure code. A successful build is stored in the cache,
 * so a later call with the same key returns before any fetch. The static block sets up a
 * single-thread executor and shared lock and request-map objects.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final MemoryCache CACHE = new MemoryCache(16);
    public static final ThreadPoolExecutor EXECUTOR;
    public static final Object LOCK;
    public static final PendingRequestMap RESULT_HOLDER;

    public static TypefaceResult loadFont(String cacheKey, Context context, AdapterLookup lookup, int weight) {
        // Default failure code, kept when status 0 arrives with a null or empty font array.
        int resultCode = 1;

        MemoryCache cache = CACHE;
        Typeface typeface = (Typeface) cache.get(cacheKey);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        FontFetchResult fetchResult;
        try {
            fetchResult = ResultUtils.fetchFonts(context, lookup);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }
        FontEntry[] fontsArray = (FontEntry[]) fetchResult.fonts;
        // Status 1 maps to -2 and any other non-zero status to -3. With status 0, entries [0, 3]
        // give 3 and entries [0, -5] give -3.
        switch (fetchResult.statusCode) {
            case 0:
                // The first font with a non-zero result decides the outcome
                if (fontsArray != null && fontsArray.length != 0) {
                    resultCode = 0;
                    for (FontEntry fontInfo : fontsArray) {
                        int fontResult = fontInfo.resultCode;
                        if (fontResult != 0) {
                            resultCode = fontResult < 0 ? -3 : fontResult;
                            break;
                        }
                    }
                }
                break;
            case 1:
                resultCode = -2;
                break;
            default:
                resultCode = -3;
                break;
        }
        if (resultCode != 0) {
            return new TypefaceResult(resultCode);
        }
        // Reached only with resultCode 0, which means the font array is non-empty and every entry
        // reported 0.
        Typeface typeface2 = TypefaceFactory.IMPL.createFromFontInfo(context, fontsArray, weight);
        if (typeface2 != null) {
            cache.put(cacheKey, typeface2);
            return new TypefaceResult(typeface2);
        }
        // A null typeface from the factory is reported as -3 and is not cached.
        return new TypefaceResult(-3);
    }

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory();
        threadFactory.threadName = "fonts-androidx";
        threadFactory.threadPriority = 10;
        // Zero core threads and a maximum of one, with an unbounded deque, so requests run one at
        // a time on a thread that exits after 10000 ms idle because core timeout is allowed.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0,
                1,
                10000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(),
                threadFactory
        );
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = threadPoolExecutor;
        LOCK = new Object();
        RESULT_HOLDER = new PendingRequestMap();
    }
}
