/*
 * Holds two shared attribute keys, one for upload and one for download progress listeners.
 */
package com.quatenia.studio;

public abstract class ProgressListenerKeys {
    public static final AttributeKey UPLOAD_PROGRESS_LISTENER = new AttributeKey("UploadProgressListenerAttributeKey");
    public static final AttributeKey DOWNLOAD_PROGRESS_LISTENER = new AttributeKey("DownloadProgressListenerAttributeKey");
}
