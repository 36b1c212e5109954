/*
 * Turns Java reflection types into Kotlin-style type names, and decodes or packs bytes into okio
 * ByteString values. kotlinTypeName and the companion's typeName call each other, so nested
 * generic arguments, wildcards and arrays are rendered recursively. The companion also builds a
 * length-prefixed protocol list, decodes Base64 and hex, and wraps UTF-8 or copied arrays. The
 * file-level suppression lets this code call okio's internal ByteString constructor and set its
 * cached utf8 field directly. The instance methods read no instance state, so the three shared
 * instances behave alike.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatenia.studio

import okhttp3.Protocol
import okio.ByteString
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

class CodecUtils : Converter2, ContextKey, FailureListener {
    /**
     * A null value passes through as null; any non-null value that is not a SizedBody throws
     * ClassCastException.
     */
    override fun convert(value: Any?): Any? = value as SizedBody?

    override fun onFailure(exception: Exception) {
        // The exception is put into the text through its toString, so the log line carries its
        // class and message; the logger gets an empty argument array.
        val message = String.format("Could not sync active asset packs. %s", exception)
        val args = arrayOf<Any>()
        AssetPackLogs.logger.error(message, *args)
    }

    fun kotlinTypeName(type: Type, nested: Boolean): String {
        val type = org.kodein.di.e.c(type)
        return when (type) {
            is Class<*> -> {
                // Arrays map to Array of the rendered component type, so int[] becomes Array<Int>
                // because the primitive component matches the Int case below.
                if (type.isArray) "Array<${typeName(this, type.componentType)}>"
                else {
                    // Primitive and boxed forms share one Kotlin name, so both int and Integer
                    // give "Int"; only exactly Object becomes "Any".
                    val simpleName = when (type) {
                        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "Boolean"
                        Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> "Byte"
                        Char::class.javaPrimitiveType, Char::class.javaObjectType -> "Char"
                        Short::class.javaPrimitiveType, Short::class.javaObjectType -> "Short"
                        Int::class.javaPrimitiveType, Int::class.javaObjectType -> "Int"
                        Long::class.javaPrimitiveType, Long::class.javaObjectType -> "Long"
                        Float::class.javaPrimitiveType, Float::class.javaObjectType -> "Float"
                        Double::class.javaPrimitiveType, Double::class.javaObjectType -> "Double"
                        Any::class.java -> "Any"
                        else -> null
                    }
                    // Other classes use className; when not nested, one star is added per type
                    // parameter, so a class with two parameters gets "<*, *>". Nested is true only
                    // when a ParameterizedType renders its raw type, which keeps the real
                    // arguments from being doubled with stars.
                    simpleName ?: run {
                        val className = type.className
                        // Generic classes get one star per type parameter unless nested
                        val t = if (!nested) {
                            if (type.typeParameters.isEmpty()) ""
                            else Array(type.typeParameters.size) { "*" }
                                .joinTo(StringBuilder(), ", ", "<", ">").toString()
                        } else ""
                        "$className$t"
                    }
                }
            }

            is ParameterizedType -> {
                // Arguments are paired with the raw class's type parameters by index. A wildcard
                // whose upper bounds contain one of that parameter's declared bounds collapses to
                // "*", e.g. List<? extends Object> for a parameter bounded by Object; any other
                // argument is rendered recursively.
                val typeReferences =
                    (type.rawType as Class<*>).typeParameters.withIndex().map { (i, parameter) ->
                        val argument = type.actualTypeArguments[i]
                        if (argument is WildcardType && parameter.bounds.any { argument.upperBounds.contains(it) }) "*" else typeName(this, argument)
                    }
                "${kotlinTypeName(type.rawType, true)}<${typeReferences.joinToString(", ")}>"
            }
            is WildcardType -> {
                // A lower-bounded wildcard such as "? super Integer" becomes "in Int"; only the
                // first bound is used.
                val declaredBounds = type.lowerBounds
                if (declaredBounds.isNotEmpty()) {
                    "in ${typeName(this, declaredBounds[0])}"
                } else {
                    // With no upper bound, or an upper bound of exactly Object, the wildcard is
                    // "*"; otherwise "? extends Number" becomes "out" plus the rendered Number
                    // class.
                    val upperBounds = type.upperBounds
                    if (upperBounds.isEmpty() || upperBounds[0] == Any::class.java) "*"
                    else "out ${typeName(this, upperBounds[0])}"
                }
            }

            is GenericArrayType -> {
                "Array<${typeName(this, type.genericComponentType)}>"
            }

            is TypeVariable<*> -> {
                // Type variables are written by their declared name alone, e.g. "T", with their
                // bounds left out.
                type.name
            }
            else -> throw IllegalStateException("Unknown type ${javaClass}")
        }
    }

    companion object {
        /**
         * A mutable static field exposed to Java; it starts as null.
         */
        @JvmField
        var cachedHolder: DependencyContainer? = null

        /**
         * HTTP_1_0 is removed by identity, and each remaining protocol becomes its toString text,
         * e.g. "http/1.1" or "h2".
         */
        fun toProtocolNames(protocols: List<Protocol>): List<String> =
            protocols.filter { it !== Protocol.HTTP_1_0 }
                .map(Protocol::toString)

        /**
         * It is false when the property is missing, because the literal is compared against null.
         */
        fun isDalvik() = "Dalvik" == System.getProperty("java.vm.name")

        fun typeName(utils: CodecUtils, type: Type): String {
            return utils.kotlinTypeName(type, false)
        }

        /**
         * Each name is written as one length byte followed by its UTF-8 bytes, so [HTTP_1_1,
         * HTTP_2] gives 8,"http/1.1",2,"h2". The length is the character count, which equals the
         * byte count only for ASCII names.
         */
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer2()
            for (protocol in toProtocolNames(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            // The whole buffer is read out, so the result holds every entry written above.
            return buffer.readByteArray(buffer.size)
        }

        @JvmField
        val firstInstance = CodecUtils()

        @JvmField
        val secondInstance = CodecUtils()

        @JvmField
        val thirdInstance = CodecUtils()

        fun decodeBase64(encoded: String): ByteString? {
            // Trailing '=', newlines, spaces and tabs are trimmed before decoding, so padding is
            // only accepted at the end; an '=' inside the text reaches the null return below.
            var limit = encoded.length
            while (limit > 0) {
                val c = encoded[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Six bits per remaining character, rounded down, is an upper bound: limit 4 allows 3
            // bytes, and skipped inner whitespace only makes the real count smaller.
            val out = ByteArray(((limit * 6L) / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0

            for (pos in 0 until limit) {
                val c = encoded[pos]
                // Accepts both the standard and the URL-safe alphabet; whitespace is skipped
                val bits: Int
                if (c in 'A'..'Z') {
                    // Character-code offsets map 'A'..'Z' to 0..25, 'a'(97)-71 to 26, and
                    // '0'(48)+4 to 52.
                    bits = c.code - 65
                } else if (c in 'a'..'z') {
                    bits = c.code - 71
                } else if (c in '0'..'9') {
                    bits = c.code + 4
                } else if (c == '+' || c == '-') {
                    bits = 62
                } else if (c == '/' || c == '_') {
                    bits = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    continue
                } else {
                    return null
                }

                // Each character shifts six more bits into word, and every fourth one flushes 24
                // bits as three bytes. For "TWFu" the values 19,22,5,46 give word 5071214, which
                // becomes the bytes 77,97,110 ("Man"); toByte drops any higher bits.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }
            // One leftover character holds only six bits, too few for a byte, so it is rejected.
            // Two characters (12 bits) are shifted up 12 to give one byte: "TQ" gives 19,16, then
            // word 1232 and byte 77. Three characters (18 bits) are shifted up 6 to give two
            // bytes.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    val res = word shl 12
                    out[outCount++] = (res shr 16).toByte()
                }

                3 -> {
                    val r =
                        word shl 6
                    out[outCount++] = (r shr 16).toByte()
                    out[outCount++] = (r shr 8).toByte()
                }
            }
            // The array is wrapped as is when it was filled exactly; padding or inner whitespace
            // leaves it short, so it is trimmed to outCount.
            if (outCount == out.size) return ByteString(out)

            return ByteString(out.copyOf(outCount))
        }

        fun decodeHex(s: String): ByteString {
            // An odd-length string throws IllegalArgumentException before any digit is read.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // The first character of each pair gives the high four bits and the second the low
                // four, so digits valued 10 and 5 give 165, stored as the signed byte -91.
                val d1 = preconditions.hexDigit(s[i * 2]) shl 4
                val d2 = preconditions.hexDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        /**
         * Kotlin's toByteArray uses UTF-8 by default; storing s in the cached utf8 field lets
         * later reads of the text skip decoding it again.
         */
        fun encodeUtf8(s: String) = s.toByteArray().let {
            val byteString = ByteString(it)
            byteString.utf8 = s
            byteString
        }

        /**
         * The bytes are copied, so later changes to the caller's array do not reach the returned
         * ByteString; the range check covers the whole array.
         */
        fun copyOfBytes(array: ByteArray): ByteString {
            val length = array.size
            ChainCleaner.checkOffsetAndCount(array.size, 0, length)
            return ByteString(array.copyOfRange(0, length))
        }

    }
}
