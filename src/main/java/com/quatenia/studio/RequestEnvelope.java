/*
 * Immutable group of a sender endpoint, an integer code and a message payload.
 */
package com.quatenia.studio;

public final class RequestEnvelope {
   public final RemoteEndpoint sender;
   public final int code;
   public final MessagePayload payload;

   public RequestEnvelope(RemoteEndpoint remote, int msgCode, MessagePayload msgPayload) {
      this.sender = remote;
      this.code = msgCode;
      this.payload = msgPayload;
   }
}
