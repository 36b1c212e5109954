package com.quatenia.studio;

import android.media.AudioRecord;

/**
 * Sets what an audio sink records from (microphone source, playback capture) on its
 * AudioRecord.Builder before the record is built.
 */
public interface AudioBuilderConfigurer {
    void configure(AudioRecord.Builder builder);
}
