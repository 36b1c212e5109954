/*
 * Runs one of several deferred actions, chosen by an integer type code, on a target and argument
 * captured at construction. Cases 1 to 5 drive a Connection, reached either directly or through a
 * MultiRoleHandler's delegate or a CallbackHolder's owner: they store a value, feed binary
 * replies, handle a close, handle an error, or react to a subscribe error. The other cases forward
 * to UI widgets, a picker callback, a socket open or a tracker event. Every cast depends on the
 * type code matching the objects passed in, so the caller must pair them correctly.
 */
package com.quatenia.studio;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;

import com.da.core_data.usecases.model.Broadcast;
import com.quatenia.studio.core.platform.view.widget.PromoView;
import com.quatenia.studio.core.platform.view.widget.SceneImageViewWidget;
import com.quatenia.studio.features.broadcast.camera.stream.activity.ChatController;
import com.quatenia.studio.features.broadcast.camera.chat.activity.SystemMessagesSource;
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.tracker.MRGSTrackerUserProfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okio.ByteString;

import org.json.JSONException;

public final class ActionRunnable implements Runnable {
   /**
    * Selects the switch branch: 0 to 11 each have a case, and any other value falls through to the
    * tracker-profile default.
    */
   public final int type;
   public final Object target;
   public final Object argument;

   public ActionRunnable(int type, Object target, Object argument) {
      this.type = type;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      Object target = this.target;
      Object argument = this.argument;
      switch (this.type) {
         case 0:
            BroadcastControlPanelView.showBroadcastControls((BroadcastControlPanelView) target, (Broadcast) argument);
            break;
         case 1:
            ((Connection) target).lastValue = (String) argument;
            break;
         case 2: {
            MultiRoleHandler handler = (MultiRoleHandler) target;
            // The ByteString is turned into a byte array so that several concatenated CallResponse
            // messages can be read back from one stream.
            byte[] bytes = ((ByteString) argument).l();
            Connection connection = (Connection) handler.delegate;
            // Replies that arrive after the connection is marked closed are dropped without
            // parsing.
            if (!connection.closed) {
               ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

               try {
                  // Each parseFrom call consumes one message, so the loop ends once the buffer is
                  // used up; an IOException stops any remaining messages from being read.
                  while (stream.available() > 0) {
                     connection.handleReply(CallResponse.parseFrom(stream));
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            break;
         }
         case 3: {
            MultiRoleHandler handler = (MultiRoleHandler) target;
            String reason = (String) argument;
            // An empty close reason means the frame carried no payload, so the code falls back to
            // a close message saved earlier on the connection.
            boolean empty = reason.equals("");
            Connection connection = (Connection) handler.delegate;
            if (!empty) {
               // The close payload is JSON with "reason" and "reconnect" entries.
               try {
                  // If the payload does not parse, the connection still disconnects with a generic
                  // reason and reconnect set to true.
                  LinkedTreeMap members = JsonParsers.parse(reason).asObject().members;
                  connection.disconnect(((JsonValue) members.get("reason")).asString(),
                          ((JsonValue) members.get("reconnect")).asBoolean());
                  return;
               } catch (JsonParseException e) {
                  connection.disconnect("connection closed", Boolean.TRUE);
                  return;
               }
            }

            // A close message saved earlier is used only once: it is cleared before disconnect, so
            // a later empty close takes the generic path.
            if (!connection.closeMessage.equals("")) {
               LinkedTreeMap members = JsonParsers.parse(connection.closeMessage).asObject().members;
               String savedReason = ((JsonValue) members.get("reason")).asString();
               Boolean reconnect = ((JsonValue) members.get("reconnect")).asBoolean();
               connection.closeMessage = "";
               connection.disconnect(savedReason, reconnect);
            } else {
               connection.disconnect("connection closed", Boolean.TRUE);
            }
            break;
         }
         case 4: {
            Connection connection = (Connection) ((MultiRoleHandler) target).delegate;
            Exception error = (Exception) argument;
            // The ErrorDetails built here is new and empty; only its string form goes to the log.
            ErrorDetails details = new ErrorDetails();
            CallbackHolder listener = connection.listener;
            ChatLogger.log("onError, = " + details, true);
            SystemMessagesSource messages = ((ChatController) listener.owner).systemMessages;
            SystemMessagesSource.addMessage("Centifugo error: " + error.getMessage());
            // Whatever the error, the connection disconnects with reconnect requested.
            connection.disconnect("connection error", Boolean.TRUE);
            break;
         }
         case 5: {
            Connection connection = (Connection) ((CallbackHolder) target).owner;
            // Only a failure on the connection's private channel triggers a close; errors on other
            // channels are ignored.
            if (connection.privateChannel.equals(((SubscribeError) argument).channel)) {
               connection.close("{\"reason\": \"private subscribe error\", \"reconnect\": true}", Boolean.TRUE);
            }
            break;
         }
         case 6:
            ((BaseBottomSheetDialog) target).restoreState((Bundle) argument);
            break;
         case 7:
            ((StringCallback) target).accept((String) argument);
            break;
         case 8: {
            WebView webView = (WebView) target;
            PromoView promoView = (PromoView) argument;
            // The WebView is destroyed before the container is cleared, and the container is then
            // hidden with View.GONE (8).
            webView.destroy();
            promoView.removeAllViews();
            promoView.setVisibility(8);
            break;
         }
         case 9:
            ((CryptoUtils) target).applyTypeface((Typeface) argument);
            break;
         case 10: {
            RtmpSocket socket = (RtmpSocket) argument;
            String address = (String) target;
            // A null target address means the socket opens its own defaultAddress.
            socket.open(address == null ? socket.defaultAddress : address, true);
            break;
         }
         case 11:
            SceneImageViewWidget.superSetImageDrawable((SceneImageViewWidget) target, (Drawable) argument);
            break;
         default: {
            // The profile is serialized to JSON and posted to the custom profile event path; a
            // JSONException is logged and not rethrown.
            MRGSTrackerUserProfile profile = (MRGSTrackerUserProfile) argument;
            MrgsConfig config = (MrgsConfig) target;
            try {
               config.sendEvent(profile.toJson(), "event/custom/profile/");
            } catch (JSONException e) {
               MRGSLog.error("MRGSTracker trackUserProfile(MRGSTrackerUserProfile) failed, cause: " + e);
            }
         }
      }

   }
}
