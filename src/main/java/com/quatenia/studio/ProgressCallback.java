/*
 * Callback with two hooks: a long progress value and an untyped result.
 */
package com.quatenia.studio;

public interface ProgressCallback {
    void onProgress(long progress);

    void onResult(Object result);
}
