/*
 * Protobuf-lite message that carries an int id, an optional CallError and a byte-string result.
 * parseFrom reads one varint size prefix, hands the parser a wrapper built from that size, and
 * checks that the result is initialized. Method d answers runtime requests by operation ordinal:
 * it returns schema info, new instances, the shared default instance, or a parser created lazily
 * on first request.
 */
package com.quatenia.studio;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class CallResponse extends GeneratedMessageLite {
    /**
     * Single default instance, created and registered in the static block. It is the prototype for
     * parseFrom and is what d returns for ordinal 5.
     */
    private static final CallResponse DEFAULT_INSTANCE;
    public static final int ERROR_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Stays null until d is first asked for ordinal 6. It is volatile so that a thread reading a
     * non-null value sees a fully constructed parser.
     */
    private static volatile MessageParser PARSER = null;
    public static final int RESULT_FIELD_NUMBER = 3;
    /**
     * Null when the message carries no error; getError then returns CallError's default instance
     * instead.
     */
    private CallError error_;
    private int id_;
    /**
     * Starts as the empty byte string, so an unset result reads as empty rather than null.
     */
    private ByteString result_ = ByteString.EMPTY;

    static {
        CallResponse callResponse = new CallResponse();
        DEFAULT_INSTANCE = callResponse;
        GeneratedMessageLite.registerDefaultInstance(CallResponse.class, callResponse);
    }

    // Reads a varint length prefix followed by a message of that length; returns null at end of stream.
    public static CallResponse parseFrom(ByteArrayInputStream byteArrayInputStream) throws InvalidProtocolBufferException {
        GeneratedMessageLite message;
        CallResponse defaultInstance = DEFAULT_INSTANCE;
        ProtoExtensionRegistry extensionRegistry = ProtoExtensionRegistry.getEmptyRegistry();
        int firstByte;
        int size;
        try {
            // A -1 here means the stream ended before any byte was read, and the method then
            // returns null rather than throwing.
            firstByte = byteArrayInputStream.read();
            size = firstByte;
            // A first byte below 0x80 is the whole size. Otherwise its low 7 bits start the value
            // and each later byte adds 7 more bits. Example: bytes 0xAC 0x02 give 0x2C | (0x02 <<
            // 7) = 300.
            if (firstByte != -1 && (size & 0x80) != 0) {
                size &= 0x7f;
                int shift = 7;
                varint:
                while (true) {
                    // The loop is reached after five bytes (shift 35); from then on only
                    // continuation bits are read, up to ten bytes in total.
                    if (shift >= 32) {
                        // Only the low 32 bits are kept; the rest of a 64-bit varint is skipped.
                        while (shift < 64) {
                            int skipped = byteArrayInputStream.read();
                            if (skipped == -1) {
                                throw InvalidProtocolBufferException.truncatedMessage();
                            }
                            if ((skipped & 0x80) == 0) {
                                break varint;
                            }
                            shift += 7;
                        }
                        // Reached only when the tenth byte still has its continuation bit set.
                        throw InvalidProtocolBufferException.malformedVarint();
                    }
                    int next = byteArrayInputStream.read();
                    // A stream that ends partway through the prefix counts as a truncated message,
                    // unlike an empty stream.
                    if (next == -1) {
                        throw InvalidProtocolBufferException.truncatedMessage();
                    }
                    size |= (next & 0x7f) << shift;
                    if ((next & 0x80) == 0) {
                        break;
                    }
                    shift += 7;
                }
            }
        } catch (IOException e2) {
            // I/O failures while reading the prefix are rethrown as InvalidProtocolBufferException
            // with the same message text.
            throw new InvalidProtocolBufferException(e2.getMessage());
        }
        if (firstByte == -1) {
            message = null;
        } else {
            // The decoded size goes into the wrapper, and the parse reads from that wrapper, not
            // from the raw stream.
            SizeLimitedInputStream limitedStream = new SizeLimitedInputStream(byteArrayInputStream, size);
            com.google.protobuf.c codedInput = new com.google.protobuf.c(limitedStream);
            // This is a partial parse, so required-field checks wait for checkMessageInitialized
            // below.
            message = GeneratedMessageLite.parsePartialFrom(defaultInstance, codedInput, extensionRegistry);
            try {
                codedInput.a(0);
            } catch (InvalidProtocolBufferException e) {
                // When the call on the coded input throws, the partly parsed message is attached
                // to the exception before it propagates.
                e.setUnfinishedMessage(message);
                throw e;
            }
        }
        // Runs on both paths, including the end-of-stream path where message is null.
        GeneratedMessageLite.checkMessageInitialized(message);
        return (CallResponse) message;
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke) {
        // Dispatches on the operation's ordinal; any ordinal other than 0 to 6 throws
        // UnsupportedOperationException.
        switch (generatedMessageLite$MethodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Schema info built from the default instance, an empty info string, and an object
                // array naming error_ and result_ after an empty first entry.
                return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "error_", "result_"});
            case 3:
                return new CallResponse();
            case 4:
                return new ProtobufHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: PARSER is read again under the class lock, so
                    // threads that race here still create only one parser.
                    synchronized (CallResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new CallResponseParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final CallError getError() {
        CallError error = this.error_;
        return error == null ? CallError.getDefaultInstance() : error;
    }

    public final int getId() {
        return this.id_;
    }

    public final ByteString getResult() {
        return this.result_;
    }
}
