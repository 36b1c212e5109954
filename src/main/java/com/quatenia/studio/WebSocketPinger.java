/*
 * Periodic task that sends WebSocket pings and fails the connection when the previous ping got no
 * pong. Every run returns the same interval. The checks and counter updates happen under the
 * connection lock, while the frame write or the failure call happens outside it.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.ByteString;

public final class WebSocketPinger extends NamedTask {
   public final long interval;
   public final WebSocketConnection connection;

   public WebSocketPinger(String name, long interval, WebSocketConnection connection) {
      super(name, true);
      this.interval = interval;
      this.connection = connection;
   }

   @Override
   public final long runOnce() {
      WebSocketConnection socket = this.connection;
      FrameWriter writer;
      int failedPing;
      synchronized(socket) {
         // A failed connection or one without a writer is skipped until the next interval.
         if (socket.failed) {
            return this.interval;
         }
         writer = socket.writer;
         if (writer == null) {
            return this.interval;
         }
         // If the last ping is still waiting for its pong, the current count is recorded as the
         // failure point.
         if (socket.awaitingPong) {
            failedPing = socket.sentPingCount;
         } else {
            failedPing = -1;
         }

         // The count and pending flag are updated even on the failure path, before anything is
         // written.
         ++socket.sentPingCount;
         socket.awaitingPong = true;
      }

      if (failedPing != -1) {
         // The count includes the unanswered ping, so one is subtracted; for example, failedPing 3
         // is reported as "after 2 successful ping/pongs".
         socket.failWebSocket(new SocketTimeoutException(MiscUtils.appendIntString(new StringBuilder("sent ping but didn't receive pong within ").append(socket.pingIntervalMillis).append("ms (after "), failedPing - 1, " successful ping/pongs)")), null);
      } else {
         try {
            ByteString payload = ByteString.f;
            // Opcode 9 is the WebSocket ping control frame.
            writer.writeControlFrame(9, payload);
         } catch (IOException e) {
            socket.failWebSocket(e, null);
         }
      }

      return this.interval;
   }
}
