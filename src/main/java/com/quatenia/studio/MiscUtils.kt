/*
 * Collects static helpers for Java callers: protobuf varint size sums, scale-and-offset
 * arithmetic, hash mixing, StringBuilder concatenation, Koin and Kodein lookups, and helpers that
 * build exceptions or throw. The file-level suppression lets the code reach declarations that are
 * not normally visible from here, such as Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package com.quatenia.studio

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.PropertyReference1Impl

object MiscUtils {
    /**
     * The first term comes from CodedOutputStream.computeUInt32SizeNoTag(tag), and the other three are added
     * unchanged.
     */
    @JvmStatic
    fun uint32SizeSum(tag: Int, prefix: Int, length: Int, size: Int): Int {
        // Example: tag 300 needs two varint bytes, so uint32SizeSum(300, 1, 2, 3) is 2 + 1 + 2 + 3
        // = 8.
        return com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(tag) + prefix + length + size
    }

    @JvmStatic
    fun concat(text: String, suffix: String): String = text + suffix

    @JvmStatic
    fun tinkUInt32SizeSum(tag: Int, prefix: Int, length: Int, size: Int): Int {
        // This is the same sum as uint32SizeSum, but it uses Tink's shaded copy of
        // CodedOutputStream, so both give equal results for equal inputs.
        return CodedOutputStream.computeUInt32SizeNoTag(tag) + prefix + length + size
    }

    @JvmStatic
    fun lerp(progress: Float, start: Float, range: Float, offset: Float): Float {
        // Subtracts start, scales by range, then adds offset: progress 0.5, start 0.25, range 4,
        // offset 1 gives 0.25 * 4 + 1 = 2.0.
        return (progress - start) * range + offset
    }

    @JvmStatic
    fun hashFloatMix(seed: Int, value: Float, multiplier: Int): Int {
        // Float.hashCode is based on the float's bits, so 0.0f and -0.0f hash differently. The
        // product wraps on Int overflow without error.
        return (value.hashCode() + seed) * multiplier
    }

    @JvmStatic
    fun hashIntMix(value: Int, seed: Int, multiplier: Int): Int {
        // Int.hashCode is the value itself, so value 2, seed 3 and multiplier 31 give (2 + 3) * 31
        // = 155.
        return (value.hashCode() + seed) * multiplier
    }

    @JvmStatic
    fun mulDivAdd(value: Int, multiplier: Int, divisor: Int, base: Int): Int {
        // The multiplication happens before the truncating division: value 7, multiplier 3,
        // divisor 2, base 10 gives 10 + 21 / 2 = 20. A divisor of 0 throws ArithmeticException.
        return base + (value * multiplier) / divisor
    }

    @JvmStatic
    fun hashStringMix(seed: Int, multiplier: Int, value: String): Int {
        return (value.hashCode() + seed) * multiplier
    }

    // The scope and parameters are only required to be non-null; the result depends on the class alone.
    @JvmStatic
    fun resolveInstance(
        scope: org.koin.core.scope.Scope,
        scopeName: String,
        params: org.koin.core.parameter.ParametersHolder,
        paramsName: String,
        javaClass: Class<*>,
    ): kotlin.reflect.KClass<*> {
        return javaClass.kotlin
    }

    @JvmStatic
    fun castFailure(value: Iterator<*>): ClassCastException {
        // An empty iterator throws NoSuchElementException, and a null element throws
        // NullPointerException. Otherwise a fresh ClassCastException is returned for the caller to
        // throw.
        value.next()!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun resolveByName(target: Class<*>, manager: org.kodein.di.DKodein, name: String): Any? {
        // Looks up the instance bound to target's erased type under the tag name.
        return manager.Instance(org.kodein.di.TT(target), name)
    }

    /**
     * Appends in the order base, value, separator, other: value 1, other 2, base "x" and separator
     * "," give "x1,2".
     */
    @JvmStatic
    fun concatIntStringsMixed(value: Int, other: Int, base: String, separator: String): String =
        StringBuilder(base).append(value).append(separator).append(other).toString()

    @JvmStatic
    fun concatIntString(suffix: Int, value: String): String = StringBuilder(value).append(suffix).toString()

    @JvmStatic
    fun concatIntStrings(value: Int, first: String, last: String): String =
        StringBuilder(first).append(value).append(last).toString()

    @JvmStatic
    fun concatStringLong(value: String, number: Long): String = StringBuilder(value).append(number).toString()

    @JvmStatic
    fun concatWithObject(first: String, value: androidx.fragment.app.Fragment, last: String): String {
        // The fragment is appended through its toString.
        return StringBuilder(first).append(value).append(last).toString()
    }

    @JvmStatic
    fun concatPair(first: String, last: String): String = StringBuilder(first).append(last).toString()

    @JvmStatic
    fun concatTriple(first: String, middle: String, last: String): String {
        return StringBuilder(first).append(middle).append(last).toString()
    }

    @JvmStatic
    fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
        // Appends to the caller's builder, so the builder is changed and the result includes any
        // text it already held.
        return builder.append(value).append(suffix).toString()
    }

    @JvmStatic
    fun appendIntString(builder: StringBuilder, value: Int, suffix: String): String {
        return builder.append(value).append(suffix).toString()
    }

    @JvmStatic
    fun appendStrings(builder: StringBuilder, value: String, suffix: String): String {
        return builder.append(value).append(suffix).toString()
    }

    @JvmStatic
    fun newBuilderIntStrings(value: Int, first: String, last: String): StringBuilder {
        // Returns the builder rather than a String so that callers can keep appending.
        return StringBuilder(first).append(value).append(last)
    }

    @JvmStatic
    fun newBuilderWith(value: String): StringBuilder = StringBuilder().append(value)

    @JvmStatic
    fun newBuilderPair(first: String, last: String): StringBuilder = StringBuilder().append(first).append(last)

    @JvmStatic
    fun newBuilderTriple(first: String, middle: String, last: String): StringBuilder {
        return StringBuilder(first).append(middle).append(last)
    }

    @JvmStatic
    fun throwNothing(message: Any?): KotlinNothingValueException {
        // Result.Failure is the wrapper kotlin.Result uses to hold an exception; when given one,
        // that exception is rethrown.
        if (message is Result.Failure) throw message.exception
        // The exception is only built when message is no failure result. It is handed back
        // for the caller to throw.
        return KotlinNothingValueException()
    }

    @JvmStatic
    fun propertyReference(owner: Any, javaClass: Class<*>, name: String, signature: String): PropertyReference1Impl {
        // This line only requires owner to be non-null; the reference is built from the other
        // arguments alone.
        owner.javaClass
        return PropertyReference1Impl(javaClass, name, signature, 0)
    }

    @JvmStatic
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun createInstance(definition: org.koin.core.definition.BeanDefinition<*>, module: org.koin.core.module.Module): org.koin.core.instance.FactoryInstanceFactory<*> {
        // The new factory is indexed in module under its primary type before apply returns it.
        return org.koin.core.instance.FactoryInstanceFactory(definition).apply { module.indexPrimaryType(this) }
    }

    @JvmStatic
    fun checkNull(value: Any?) {
        // Returns normally only for null.
        if (value != null) {
            throw ClassCastException()
        }
    }

    /** Joins a prefix, a value and a suffix, as a Kotlin string template would. */
    @JvmStatic
    fun concat(prefix: String, value: String, suffix: String): String = prefix + value + suffix
}
