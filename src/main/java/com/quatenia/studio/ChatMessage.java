/*
 * Immutable chat-message value that extends UserActivityMessage with seven final fields, each set
 * once in the constructor. getId and getTimestamp expose two of them to the base type. equals,
 * hashCode and toString cover all seven fields, so two instances built from equal arguments
 * compare equal and hash alike.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityMessage;
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityMessage$ChatMessage$Platform;

import java.util.ArrayList;

public final class ChatMessage extends UserActivityMessage {
    /**
     * Unlike title, message and originalPlatform, id is not passed to Fo.p in the constructor.
     */
    public final String id;
    public final String title;

    public final String message;

    /**
     * The constructor stores the caller's list itself, so later changes to that list show up in
     * equals, hashCode and toString.
     */
    public final ArrayList emotes;

    public final String originalPlatform;

    public final UserActivityMessage$ChatMessage$Platform platform;

    public final long timestamp;

    @Override
    public final String getId() {
        return id;
    }

    public ChatMessage(String id, String title, String message, ArrayList emotes, String originalPlatform, UserActivityMessage$ChatMessage$Platform platform, long timestamp) {
        super();
        Fo.p(title, "title");
        Fo.p(message, "message");
        Fo.p(originalPlatform, "originalPlatform");
        this.id = id;
        this.title = title;
        this.message = message;
        this.emotes = emotes;
        this.originalPlatform = originalPlatform;
        this.platform = platform;
        this.timestamp = timestamp;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) obj;
        if (!Fo.g(this.id, chatMessage.id)) {
            return false;
        }
        if (!Fo.g(this.title, chatMessage.title)) {
            return false;
        }
        if (!Fo.g(this.message, chatMessage.message)) {
            return false;
        }
        if (!Fo.g(this.emotes, chatMessage.emotes)) {
            return false;
        }
        if (!Fo.g(this.originalPlatform, chatMessage.originalPlatform)) {
            return false;
        }
        // platform is compared by identity rather than with Fo.g like the other reference fields.
        if (this.platform != chatMessage.platform) {
            return false;
        }
        return this.timestamp == chatMessage.timestamp;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 between steps
        // and adding timestamp's Long.hashCode last. It uses the same field set as equals, so
        // equal messages hash alike.
        return Long.hashCode(this.timestamp) + ((this.platform.hashCode() + MiscUtils.hashStringMix((this.emotes.hashCode() + MiscUtils.hashStringMix(MiscUtils.hashStringMix(this.id.hashCode() * 31, 31, this.title), 31, this.message)) * 31, 31, this.originalPlatform)) * 31);
    }

    @Override
    public final String toString() {
        return "ChatMessage(id=" + this.id + ", title=" + this.title + ", message=" + this.message + ", emotes=" + this.emotes + ", originalPlatform=" + this.originalPlatform + ", platform=" + this.platform + ", timestamp=" + this.timestamp + ')';
    }
}
