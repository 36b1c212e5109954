package com.quatenia.studio;

import games.my.mrgs.MRGSMap;

/**
 * Receives the server's reply to an MRGS request, or the reason it failed.
 */
public interface RequestListener {
    void loadData(MRGSMap request, String response);

    void uploadFailed(MRGSMap request, String error, MRGSMap extra);
}
