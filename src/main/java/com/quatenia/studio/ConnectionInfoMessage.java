/*
 * Protobuf lite message that carries user and client strings plus connection and channel byte
 * fields, numbered 1 to 4. A default instance is built and registered when the class loads. The
 * runtime then calls dynamicMethod by ordinal to get message info, new instances, a builder
 * holder, the default instance and the parser.
 */
package com.quatenia.studio;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ConnectionInfoMessage extends GeneratedMessageLite {
    public static final int CHAN_INFO_FIELD_NUMBER = 4;
    public static final int CLIENT_FIELD_NUMBER = 2;
    public static final int CONN_INFO_FIELD_NUMBER = 3;
    private static final ConnectionInfoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    public static final int USER_FIELD_NUMBER = 1;
    private ByteString chanInfo_;
    private ByteString connInfo_;
    private String client_ = "";
    private String user_ = "";

    static {
        ConnectionInfoMessage defaultInstance = new ConnectionInfoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ConnectionInfoMessage.class, defaultInstance);
    }

    /**
     * The byte fields start as the shared empty ByteString rather than null, so both getters
     * return an empty value on a fresh message.
     */
    public ConnectionInfoMessage() {
        ByteString empty = ByteString.EMPTY;
        this.connInfo_ = empty;
        this.chanInfo_ = empty;
    }

    public static ConnectionInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke method) {
        // Each case answers one runtime request chosen by ordinal. Case 0 reports the memoized
        // initialized state as 1, case 1 stores nothing, and any ordinal above 6 throws.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Field names are listed in field-number order, from user_ (1) to chanInfo_ (4).
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"user_", "client_", "connInfo_", "chanInfo_"});
            case 3:
                return new ConnectionInfoMessage();
            case 4:
                return new ProtobufHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking reads the volatile PARSER once without the lock and again
                // inside it, so concurrent first calls store a single parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectionInfoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getChanInfo() {
        return this.chanInfo_;
    }

    public final ByteString getConnInfo() {
        return this.connInfo_;
    }
}
