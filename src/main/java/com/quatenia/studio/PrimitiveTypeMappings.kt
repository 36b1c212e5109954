/*
 * Holds a fixed lookup from the Kotlin classes of primitives, their arrays, String and Unit to
 * serializer objects, plus a helper that capitalizes a string's first character. The map's values
 * are typed Any, so callers must cast what they read.
 */
package com.quatenia.studio

import java.util.Locale
import kotlin.reflect.KClass

object PrimitiveTypeMappings {
  @JvmField
  val typeMappings: Map<KClass<*>, Any> = mapOf(
    String::class to StringSerializer,
    Char::class to CharSerializer,
    CharArray::class to CharArraySerializer,
    Double::class to DoubleSerializer,
    DoubleArray::class to DoubleArraySerializer,
    Float::class to FloatSerializer,
    FloatArray::class to FloatArraySerializer,
    Long::class to LongSerializer,
    LongArray::class to LongArraySerializer,
    Int::class to IntSerializer,
    IntArray::class to IntArraySerializer,
    Short::class to ShortSerializer,
    ShortArray::class to ShortArraySerializer,
    Byte::class to ByteSerializer,
    ByteArray::class to ByteArraySerializer,
    Boolean::class to BooleanSerializer,
    BooleanArray::class to BooleanArraySerializer,
    Unit::class to UnitSerializer,
  )

  /**
   * An empty string comes back unchanged, and only a lower-case first character is changed. If
   * upper-casing it gives several characters, the tail is lowered: 'ß' becomes "SS", then "Ss". A
   * single-character result is replaced by title case, so 'ǆ' becomes 'ǅ'. The rest of the string
   * is untouched.
   */
  @JvmStatic
  fun capitalize(s: String): String {
    if (s.length > 0) {
      val first = s[0]
      var head: String
      if (Character.isLowerCase(first)) {
        head = first.toString().uppercase(Locale.ROOT)
        if (head.length > 1) {
          // '\u0149' keeps its full upper-case expansion
          if (first != '\u0149') {
            head = head[0] + head.substring(1).lowercase(Locale.ROOT)
          }
        } else {
          head = Character.toTitleCase(first).toString()
        }
      } else {
        head = first.toString()
      }
      return StringBuilder().append(head).append(s.substring(1)).toString()
    }
    return s
  }
}
