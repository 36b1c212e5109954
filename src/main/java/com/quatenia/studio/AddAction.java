/*
 * Immutable wrapper around one UserActivityMessage. Its equals, hashCode and toString all come
 * from that message alone, so two wrappers holding equal messages compare equal and print as
 * Add(message=...).
 */
package com.quatenia.studio;

import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityMessage;

public final class AddAction {
    public final UserActivityMessage message;

    public AddAction(UserActivityMessage message) {

        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddAction)) {
            return false;
        }

        AddAction other = (AddAction) obj;
        if (!Intrinsics.areEqual(message, other.message)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Reuses the message's own hash, which keeps it consistent with equals and requires
        // message to be non-null.
        return message.hashCode();
    }

    @Override
    public final String toString() {
        return "Add(message=" + message + ")";
    }

}
