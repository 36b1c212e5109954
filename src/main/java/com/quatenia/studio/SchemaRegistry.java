/*
 * Caches one MessageSchema per message class, building it on first request from that class's
 * message info. A flag bit selects a schema constructed directly from the field infos. Otherwise
 * k.w is called with field info sources, accessors, a mapper, extension support and flags chosen
 * by whether the class extends h and whether its syntax is proto2. Concurrent builds are
 * reconciled through putIfAbsent.
 */
package com.quatenia.studio;

import com.google.protobuf.ProtoSyntax;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
  public static final SchemaRegistry instance = new SchemaRegistry();

  /**
   * Keyed by message class, with MessageSchema values shared by all callers and threads.
   */
  public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
  public final ComponentHost messageInfoFactory = new ComponentHost(0);

  public final MessageSchema schemaFor(Class messageType) {
    Preconditions.checkNotNull(messageType, "messageType");

    ConcurrentHashMap schemaCache = this.schemaCache;
    MessageSchema messageSchema = (MessageSchema) schemaCache.get(messageType);

    // Cache hit: the stored schema is returned without rebuilding.
    if (messageSchema != null) {
      return messageSchema;
    }

    ComponentHost host = this.messageInfoFactory;
    host.getClass();
    Class generatedBase = com.google.protobuf.m.a;

    // Rejects classes that extend neither h nor generatedBase; when generatedBase is null, nothing
    // is rejected here.
    if (!com.google.protobuf.h.class.isAssignableFrom(messageType) && generatedBase != null && !generatedBase.isAssignableFrom(messageType)) {
      throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
    }

    MessageInfoFactoryImpl messageInfoFactoryImpl = (MessageInfoFactoryImpl) host.target;
    MessageInfo messageInfo = messageInfoFactoryImpl.messageInfoFor(messageType);

    // Flag bit 2 set: the schema is made from the field infos, with the mapper and extension
    // support chosen by whether the class extends h.
    if ((messageInfo.flags & 2) == 2) {
      if (com.google.protobuf.h.class.isAssignableFrom(messageType)) {
        ExtensionMapper extensionMapper = com.google.protobuf.m.d;
        ExtensionSupport liteExtensionSupport = SupportHolder.liteExtensionSupport;
        OptionalMarker fields = messageInfo.fieldInfos;
        messageSchema = new com.google.protobuf.l(extensionMapper, liteExtensionSupport, fields);
      } else {
        com.google.protobuf.n fullSupport = com.google.protobuf.m.b;
        ExtensionSupport fullExtensionSupport = SupportHolder.fullExtensionSupport;

        // This path needs full extension support; when it is null the call fails instead of
        // building a schema.
        if (fullExtensionSupport == null) {
          throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }

        OptionalMarker fields = messageInfo.fieldInfos;
        messageSchema = new com.google.protobuf.l(fullSupport, fullExtensionSupport, fields);
      }

    } else if (com.google.protobuf.h.class.isAssignableFrom(messageType)) {
      // Proto2 classes that extend h get the proto2 tables together with liteExtensionSupport.
      if (messageInfo.syntax() == ProtoSyntax.PROTO2) {
        messageSchema = com.google.protobuf.k.w(
                messageInfo,
                FieldInfoFactories.proto2FieldInfos,
                FieldAccessors.proto2Accessors,
                com.google.protobuf.m.d,
                SupportHolder.liteExtensionSupport,
                ExtensionFlags.proto2Flags
        );
      } else {
        // Non-proto2 classes that extend h use the same proto2 tables, but pass null extension
        // support.
        FieldInfoSource fieldInfoSource = FieldInfoFactories.proto2FieldInfos;
        FieldAccessor fieldAccessor = FieldAccessors.proto2Accessors;
        ExtensionMapper extensionMapper = com.google.protobuf.m.d;
        ExtensionFlags extensionFlags = ExtensionFlags.proto2Flags;

        messageSchema = com.google.protobuf.k.w(messageInfo, fieldInfoSource, fieldAccessor, extensionMapper, null,
                extensionFlags);
      }
    } else {
      // Classes not extending h use the default tables; for proto2 they also need full extension
      // support, which is checked below.
      if (messageInfo.syntax() == ProtoSyntax.PROTO2) {
        FieldInfoSource fieldInfoSource = FieldInfoFactories.defaultFieldInfos;
        FieldAccessor fieldAccessor = FieldAccessors.defaultAccessors;
        com.google.protobuf.n fullSupport = com.google.protobuf.m.b;
        ExtensionSupport fullExtensionSupport = SupportHolder.fullExtensionSupport;
        if (fullExtensionSupport == null) {
          throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        messageSchema = com.google.protobuf.k.w(
                messageInfo,
                fieldInfoSource,
                fieldAccessor,
                fullSupport,
                fullExtensionSupport,
                ExtensionFlags.defaultFlags
        );
      } else {
        // Non-proto2 classes not extending h use mapper m.c with no extension support.
        messageSchema = com.google.protobuf.k.w(
                messageInfo,
                FieldInfoFactories.defaultFieldInfos,
                FieldAccessors.defaultAccessors,
                com.google.protobuf.m.c,
                null,
                ExtensionFlags.defaultFlags
        );
      }
    }

    // Two threads may both build a schema; putIfAbsent keeps whichever was stored first and every
    // caller returns that one, so each class ends up mapped to a single schema.
    MessageSchema putIfAbsent = (MessageSchema) schemaCache.putIfAbsent(messageType, messageSchema);
    return putIfAbsent != null ? putIfAbsent : messageSchema;
  }

}
