package com.quatenia.studio;

import games.my.mrgs.MRGSMap;

/**
 * One MRGS request: its query (head, sent as GET), its body (POST) and the options that tell the
 * transport how to send it.
 */
public class MrgsRequest {
    public final MRGSMap head = new MRGSMap();
    public final MRGSMap body = new MRGSMap();
    public final MRGSMap options = new MRGSMap();
}
