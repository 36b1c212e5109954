/*
 * Defines a protobuf-lite message on the generated-message base class, with seven fields:
 * recoverable, seq, gen, epoch, offset, positioned and data. The static block builds a single
 * default instance, which backs parseFrom and is returned from the dispatch method d. The same
 * dispatch also supplies field metadata, fresh instances, a holder and a lazily created parser.
 * Only epoch, offset and recoverable have getters.
 */
package com.quatenia.studio;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ReplayCursor extends com.google.protobuf.h {
    public static final int DATA_FIELD_NUMBER = 7;
    public static final int EPOCH_FIELD_NUMBER = 4;
    public static final int GEN_FIELD_NUMBER = 3;
    public static final int OFFSET_FIELD_NUMBER = 5;
    public static final int POSITIONED_FIELD_NUMBER = 6;
    public static final int RECOVERABLE_FIELD_NUMBER = 1;
    public static final int SEQ_FIELD_NUMBER = 2;
    private static final ReplayCursor DEFAULT_INSTANCE;
    /**
     * Created on first request in d; volatile makes sure other threads see a fully built parser
     * once the field is set.
     */
    private static volatile MessageParser PARSER;
    private int gen_;
    private long offset_;
    private boolean positioned_;
    private boolean recoverable_;
    private int seq_;
    /**
     * Starts as the empty string rather than null; numeric and boolean fields start at 0 and
     * false.
     */
    private String epoch_ = "";
    private ByteString data_ = ByteString.a;

    static {
        // The default instance must exist before the registration call below, because that call
        // takes it.
        ReplayCursor defaultInstance = new ReplayCursor();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.h.l(ReplayCursor.class, defaultInstance);
    }

    public static ReplayCursor parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        // Parses against DEFAULT_INSTANCE; bytes that cannot be parsed surface as
        // InvalidProtocolBufferException.
        return (ReplayCursor) com.google.protobuf.h.i(DEFAULT_INSTANCE, byteString);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names are listed in field-number order, from 1 for recoverable_ to 7 for data_,
                // matching the constants above.
                Object[] fields = new Object[]{"recoverable_", "seq_", "gen_", "epoch_", "offset_", "positioned_", "data_"};
                ReplayCursor cursor = DEFAULT_INSTANCE;
                return new MessageInfo(cursor, "", fields);
            case 3:
                return new ReplayCursor();
            case 4:
                return new ProtobufHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: re-reading PARSER inside the lock keeps two threads
                    // that both saw null from creating two parsers.
                    synchronized (ReplayCursor.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any ordinal outside 0 to 6 is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public final String getEpoch() {
        return this.epoch_;
    }

    public final long getOffset() {
        return this.offset_;
    }

    public final boolean isRecoverable() {
        return this.recoverable_;
    }
}
