package com.quatenia.studio;

/**
 * Receiver of an RTMP connection's outcome, handed to the encoders and the sender; none of them
 * calls it yet.
 */
public interface RtmpConnectChecker {
}
