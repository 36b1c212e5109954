/*
 * A protobuf-lite message with five fields: token (1), data bytes (2), a subs map of Subscription
 * values (3), name (4) and version (5). The static block registers a single DEFAULT_INSTANCE with
 * the runtime, and that instance backs the builder, the message info and the parser. The static
 * setters change fields in place on the instance passed in. The method d answers runtime requests
 * according to the ordinal of the method to invoke.
 */
package com.quatenia.studio;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MapFieldLite;

public final class ProfileMessage extends com.google.protobuf.h {
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 4;
    private static final ProfileMessage DEFAULT_INSTANCE;
    /**
     * Created lazily in d under the class lock. It is volatile so that the unlocked first read
     * sees a fully built parser.
     */
    private static volatile ProtoParser PARSER = null;
    public static final int SUBS_FIELD_NUMBER = 3;
    public static final int TOKEN_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 5;
    private ByteString data_;
    private String name_;
    private MapFieldLite<String, Subscription> subs_;
    private String token_;
    private String version_;

    static {
        ProfileMessage profileMessage = new ProfileMessage();
        DEFAULT_INSTANCE = profileMessage;
        com.google.protobuf.h.l(ProfileMessage.class, profileMessage);
    }

    /**
     * Every field starts at its empty value and is never null.
     */
    public ProfileMessage() {
        MapFieldLite mapFieldLite = MapFieldLite.a;
        this.subs_ = mapFieldLite;
        this.token_ = "";
        this.data_ = ByteString.a;
        this.name_ = "";
        this.version_ = "";
    }

    public static MapFieldLite getMutableSubsMap(final ProfileMessage profileMessage) {
        // If subs_.f() is false, subs_ is first replaced by subs_.h(). The map returned is
        // whatever subs_ holds after that.
        if (!profileMessage.subs_.f()) {
            profileMessage.subs_ = profileMessage.subs_.h();
        }
        return profileMessage.subs_;
    }

    public static void setJavaName(final ProfileMessage profileMessage) {
        // Calling getClass() only forces a NullPointerException on a null message.
        profileMessage.getClass();
        profileMessage.name_ = "java";
    }

    public static void setToken(final ProfileMessage profileMessage, final String token) {
        profileMessage.getClass();
        // A null token throws NullPointerException before any field changes.
        token.getClass();
        profileMessage.token_ = token;
    }

    public static ProfileMessageBuilder newBuilder() {
        return (ProfileMessageBuilder) DEFAULT_INSTANCE.d(GeneratedMessageLite$MethodToInvoke.NEW_BUILDER);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke) {
        // Dispatches by ordinal: 0 returns byte 1, 1 returns null, 2 the field layout, 3 a fresh
        // message, 4 a builder, 5 the default instance and 6 the shared parser. Any other ordinal
        // throws UnsupportedOperationException.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Lists the field names in field-number order, 1 to 5, with MessageCodecs.codec
                // placed right after subs_.
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"token_", "data_", "subs_", MessageCodecs.codec, "name_", "version_"});
            case 3:
                return new ProfileMessage();
            case 4:
                return new ProfileMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Uses double-checked locking: the parser is read once without the lock and again
                // inside it, so at most one parser is ever stored.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProfileMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultProtoParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
