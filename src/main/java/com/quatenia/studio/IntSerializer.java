/*
 * Serializes Kotlin Int values for kotlinx.serialization with a primitive descriptor named
 * "kotlin.Int". serialize accepts any Number and writes its intValue, so a Long such as 4294967297
 * becomes 1. It works only when the encoder is a StreamEncoder, because any other encoder fails
 * the cast. deserialize boxes the decoded int.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@SuppressWarnings( "rawtypes" )
public final class IntSerializer implements KSerializer
{
	public static final IntSerializer instance = new IntSerializer();
	
	public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor( "kotlin.Int", PrimitiveKinds.INT );

	@Override
	public final SerialDescriptor getDescriptor() { return descriptor; }

	@Override
	public final void serialize( final Encoder encoder, final Object result )
	{
        final int f = ((Number) result).intValue();
        ((StreamEncoder) encoder).writeInt(f);
	}

	@Override
	public final Object deserialize( final Decoder decoder ) { return Integer.valueOf( decoder.decodeInt() ); }
}
