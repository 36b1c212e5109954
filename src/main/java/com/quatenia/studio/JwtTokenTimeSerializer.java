/*
 * Kotlin serialization serializer for a four-field token time value. iat and exp are handled as
 * floats at indexes 0 and 1, and iatMillis and expMillis as longs at 2 and 3. deserialize records
 * which fields were present in a bitmask passed to the JwtTokenTime constructor. serialize always
 * writes iat and exp, but skips each millisecond field that equals its seconds value times 1000,
 * unless defaults are encoded.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class JwtTokenTimeSerializer implements Mk {
    public static final JwtTokenTimeSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        JwtTokenTimeSerializer serFirst = new JwtTokenTimeSerializer();
        INSTANCE = serFirst;
        // Element names are registered in index order, which must match childSerializers and the
        // indexes used below; the millisecond elements get true where the first two get false.
        PluginGeneratedSerialDescriptor serDesc = new PluginGeneratedSerialDescriptor("com.da.core_auth.DaAuthController2.JwtTokenTime", serFirst, 4);
        serDesc.m("iat", false);
        serDesc.m("exp", false);
        serDesc.m("iatMillis", true);
        serDesc.m("expMillis", true);
        descriptor = serDesc;
    }

    public final KSerializer[] childSerializers() {
        KSerializer[] result = new KSerializer[4];
        bi fl = bi.a;
        // The chained assignment fills indexes 1 and 0 with the same serializer object, and
        // indexes 3 and 2 likewise.
        result[1] = result[0] = fl;
        Wr ll = Wr.a;
        result[3] = result[2] = ll;
        return result;
    }

    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor serDesc = descriptor;
        ka result = decoder.a(serDesc);
        boolean loop = true;
        int bitmask = 0;
        long longValue = 0L;
        long longValue2 = 0L;
        float value = 0f;
        float value2 = 0f;
        while (loop) {
            // Each decoded index sets one bit (0→1, 1→2, 2→4, 3→8), so input with only iat and exp
            // ends with mask 3 and both longs still 0. An index of -1 ends the loop, and any other
            // unexpected index throws UnknownFieldException.
            int n = result.l(serDesc);
            if (n != -1) {
                if (n != 0) {
                    if (n != 1) {
                        if (n != 2) {
                            if (n != 3) {
                                throw new UnknownFieldException(n);
                            } else {
                                longValue2 = result.m(serDesc, 3);
                                bitmask |= 8;
                            }
                        } else {
                            longValue = result.m(serDesc, 2);
                            bitmask |= 4;
                        }
                    } else {
                        value2 = result.B(serDesc, 1);
                        bitmask |= 2;
                    }
                } else {
                    value = result.B(serDesc, 0);
                    bitmask |= 1;
                }
            } else {
                loop = false;
            }
        }
        result.n(serDesc);
        return new JwtTokenTime(bitmask, value, value2, longValue, longValue2);
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final void serialize(Encoder encoder, Object value) {
        JwtTokenTime value2 = (JwtTokenTime)value;
        Fo.p(value2, "value");
        PluginGeneratedSerialDescriptor galDesc = descriptor;
        AG output = ((AG)encoder).a(galDesc);
        float iat = value2.iat;
        output.j(galDesc, 0, iat);
        float exp = value2.exp;
        output.j(galDesc, 1, exp);
        EncodingOptions set = output.f;
        // the millisecond fields are written only when defaults are encoded or they differ from the seconds value
        if (set.encodeDefaults || value2.iatMillis != (long)iat * 1000L) {
            long iatMillis = value2.iatMillis;
            output.n(galDesc, 2, iatMillis);
        }
        if (set.encodeDefaults || value2.expMillis != (long)exp * 1000L) {
            long expMillis = value2.expMillis;
            output.n(galDesc, 3, expMillis);
        }
        output.v(galDesc);
    }

    public final KSerializer[] typeParametersSerializers() {
        return Fo.e_2;
    }
}
