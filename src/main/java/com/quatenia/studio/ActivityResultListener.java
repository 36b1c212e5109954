package com.quatenia.studio;

import android.content.Intent;

/**
 * An activity listener that is handed the results that MRGService.onActivityResult receives.
 */
public interface ActivityResultListener extends ActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
