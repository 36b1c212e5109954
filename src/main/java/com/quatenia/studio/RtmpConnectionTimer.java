/*
 * Holds a non-null connection checker and a start time in epoch milliseconds, taken at
 * construction; lastAttemptTime stays zero until assigned.
 */
package com.quatenia.studio;

public final class RtmpConnectionTimer {

    public final RtmpConnectChecker connectChecker;
    public long connectStartTime;

    public RtmpConnectionTimer(final RtmpConnectChecker connectCheckerRtmp) {
        Intrinsics.checkNotNullParameter(connectCheckerRtmp, "connectCheckerRtmp");
        this.connectChecker = connectCheckerRtmp;
        this.connectStartTime = System.currentTimeMillis();
    }

    public long lastAttemptTime;

}
