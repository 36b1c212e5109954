/*
 * Describes the serialized shape of a JSON object by delegating to a map descriptor built from a
 * string key serializer and the JsonElement serializer. Element indices, element descriptors and
 * element annotations are forwarded to that map descriptor. The serial name, map kind, element
 * count of 2, empty annotations and non-nullable, non-inline flags are fixed answers. INSTANCE is
 * the single shared descriptor.
 */
package com.quatenia.studio;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonObjectDescriptor implements SerialDescriptor {
   public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
   public static final String SERIAL_NAME;
   public final KeyValueDescriptor valueDescriptor = MapSerializers.create(
         StringValueSerializer.INSTANCE,
         kotlinx.serialization.json.JsonElementSerializer.INSTANCE
   ).descriptor;

   static {
      SERIAL_NAME = "kotlinx.serialization.json.JsonObject";
   }

   @Override
   public final int getElementIndex(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      return this.valueDescriptor.getElementIndex(name);
   }

   @Override
   public final String getSerialName() {
      return SERIAL_NAME;
   }

   @Override
   public final ResultUtils getKind() {
      this.valueDescriptor.getClass();
      return KindConstants.MAP;
   }

   @Override
   public final List getAnnotations() {
      this.valueDescriptor.getClass();
      return EmptyList.INSTANCE;
   }

   @Override
   public final int getElementsCount() {
      this.valueDescriptor.getClass();
      return 2;
   }

   @Override
   public final String getElementName(int index) {
      this.valueDescriptor.getClass();
      // Element names are just the index in text, so index 1 becomes "1".
      return String.valueOf(index);
   }

   @Override
   public final boolean isNullable() {
      this.valueDescriptor.getClass();
      return false;
   }

   @Override
   public final boolean isInline() {
      this.valueDescriptor.getClass();
      return false;
   }

   @Override
   public final List getElementAnnotations(int index) {
      return this.valueDescriptor.getElementAnnotations(index);
   }

   @Override
   public final SerialDescriptor getElementDescriptor(int index) {
      return this.valueDescriptor.getElementDescriptor(index);
   }

   @Override
   public final boolean isElementOptional(int index) {
      // The delegate is consulted for the index, but every element is reported as required.
      this.valueDescriptor.isElementOptional(index);
      return false;
   }
}
