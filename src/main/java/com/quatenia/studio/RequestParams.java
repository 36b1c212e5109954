package com.quatenia.studio;

import games.my.mrgs.MRGSMap;

/**
 * The three parts of an MRGS request: query (GET), body (POST) and sending options.
 */
public final class RequestParams {
    public final MRGSMap queryParams = new MRGSMap();
    public final MRGSMap postParams = new MRGSMap();
    public final MRGSMap sendingParams = new MRGSMap();
}
