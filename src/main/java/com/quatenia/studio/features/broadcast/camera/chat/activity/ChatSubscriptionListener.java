/*
 * Handles publications and unsubscribes on a chat subscription. Each publication's bytes are read
 * as UTF-8 JSON into a socket-data envelope. If the envelope's type is "message", its data element
 * is decoded as message data and passed to the delegate's eventFlow; any other envelope is sent on
 * as an information message built from its text. An exception from decoding or dispatch is logged
 * once, and that publication is dropped.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.quatenia.studio.AnimationHelper;
import com.quatenia.studio.BoundComponent;
import com.quatenia.studio.Charsets;
import com.quatenia.studio.DefaultOptions;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.JsonEncoder;
import com.quatenia.studio.KodeinModules;
import com.quatenia.studio.LogUtil;
import com.quatenia.studio.MultiRoleHandler;
import com.quatenia.studio.ResultUtils;
import com.quatenia.studio.StringUtils;
import com.quatenia.studio.Subscription;

public final class ChatSubscriptionListener extends AnimationHelper {

    public final Emotes chatDelegate;

    public final BoundComponent jsonFormat;

    public ChatSubscriptionListener(Emotes chatDelegate) {
        this.chatDelegate = chatDelegate;

        // Built once per listener and reused for every publication.
        jsonFormat = ResultUtils.createJson(CentrifugaWrapper$subListener$1$json$1.INSTANCE);
    }

    public final void onPublish(Subscription sub, MultiRoleHandler event) {
        Intrinsics.checkNotNullParameter(sub, "sub");

        byte[] bytes = (byte[]) event.delegate;
        Intrinsics.checkNotNullExpressionValue(bytes, "event.data");
        String data = new String(bytes, Charsets.UTF_8);
        JsonEncoder json = jsonFormat;

        Exception error;

        // Both catch paths end at the error log after this block, while the successful paths
        // return before reaching it.
        parse: {
            CentrifugaWrapper$SocketData message;
            boolean isMessage;

            try {
                message = (CentrifugaWrapper$SocketData) json.decodeFromString(data,
                        StringUtils.serializer(json.serializersModule, KodeinModules.typeOf(CentrifugaWrapper$SocketData.class)));

                isMessage = Intrinsics.areEqual(message.type, "message");
            } catch (Exception e) {
                error = e;
                break parse;
            }

            Emotes emotes = chatDelegate;

            try {
                if (isMessage) {
                    CentrifugaWrapper$MessageData messageData = (CentrifugaWrapper$MessageData)
                            json.decodeFromJsonElement(CentrifugaWrapper$MessageData.Companion.serializer(), message.data);

                    emotes.eventFlow.c(messageData);
                    return;
                }

                // Envelopes of any other type reach the chat as system information text built from
                // the envelope's toString.
                SystemMessagesSource.sendInformationMessage(message.toString());
                return;
            } catch (Exception e) {
                error = e;
            }
        }

        LogUtil.error(
                "onPublish error = " + error, true
        );
    }

    public final void onUnsubscribe(Subscription sub, DefaultOptions event) {
        LogUtil.log(Emotes.Companion,
                "onUnsubscribe, = " + event
        );

        String channelId = sub.channel;

        // The unsubscribed channel name is also shown in the chat as an information message.
        String message = "unsubscribed, " + channelId;

        SystemMessagesSource.sendInformationMessage(message);
    }
}
