// Stand-in for the FLV audio sample size enum of the com.pedro.rtmp library, which no registry
// served here. Written from the callers (AudioConfig3, MediaStreamController);
// the order follows the soundSize bit of the FLV audio tag header: 0 for 8-bit, 1 for 16-bit.
package com.pedro.rtmp.flv.audio;

public enum AudioSize {
    SND_8_BIT,
    SND_16_BIT
}
