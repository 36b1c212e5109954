/*
 * Protocol-buffer lite message carrying a command's id, its method and its params bytes. Fields
 * are written through the static setters, and builders come from newBuilder. The runtime's
 * requests are answered by d, switching on the ordinal of the method to invoke: memoized
 * initialization, message info, new instance, builder, default instance and parser. A single
 * default instance is registered when the class loads, and it seeds both the builders and the
 * message info.
 */
package com.quatenia.studio;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$Command$MethodType;

public final class Command extends GeneratedMessageLite {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int METHOD_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static final Command DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int id_;
    private int method_;
    /**
     * Defaults to empty bytes, so an unset params reads as empty, not null.
     */
    private ByteString params_ = ByteString.EMPTY;

    static {
        Command command = new Command();
        DEFAULT_INSTANCE = command;
        GeneratedMessageLite.registerDefaultInstance(Command.class, command);
    }

    public static void setId(Command command, int id) {
        command.id_ = id;
    }

    public static void setMethod(Command command, Protocol$Command$MethodType methodType) {
        // getClass() throws NullPointerException when command is null, before any field is
        // touched.
        command.getClass();
        // Stores the enum's wire number, not the enum itself.
        command.method_ = methodType.getNumber();
    }

    public static void setParams(Command command, ByteString params) {
        command.getClass();
        command.params_ = params;
    }

    public static ProtoWrapper newBuilder() {
        // Goes through d with NEW_BUILDER, which lands in case 4 and wraps the default instance.
        return (ProtoWrapper) ((ProtoBase) DEFAULT_INSTANCE.d(GeneratedMessageLite$MethodToInvoke.NEW_BUILDER));
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method) {
        switch (method.ordinal()) {
            case 0: {
                // The memoized-initialized query is answered with 1, meaning initialized. Case 1
                // has nothing to store and returns null.
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                final Object[] array = {"", "method_", "params_"};
                // Gives the runtime the field-layout description it uses to parse and serialize
                // this message.
                return new MessageInfo(Command.DEFAULT_INSTANCE, "", array);
            }
            case 3: {
                return new Command();
            }
            case 4: {
                return new ProtoWrapper(Command.DEFAULT_INSTANCE);
            }
            case 5: {
                return Command.DEFAULT_INSTANCE;
            }
            case 6: {
                Parser parser;
                // Double-checked locking on the volatile PARSER creates one parser lazily. The
                // second check, inside the lock, stops two threads that both saw null from each
                // installing a parser of their own.
                if ((parser = Command.PARSER) == null) {
                    synchronized (Command.class) {
                        if ((parser = Command.PARSER) == null) {
                            parser = new CommandParser();
                            Command.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                // Ordinals past 6 are not supported.
                throw new UnsupportedOperationException();
            }
        }
    }

    public final int getId() {
        return this.id_;
    }
}
