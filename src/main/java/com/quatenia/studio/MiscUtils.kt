@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatenia.studio

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.PropertyReference1Impl

object MiscUtils {
    /**
     * The first term comes from com.google.protobuf.g.u0(tag), and the other three are added
     * unchanged.
     */
    fun uint32SizeSum(tag: Int, prefix: Int, length: Int, size: Int): Int {
        return com.google.protobuf.g.u0(tag) + prefix + length + size
    }

    fun concat(text: String, suffix: String): String = text + suffix

    /**
     * The tag adds its varint byte count. For example, tag 300 takes 2 bytes, so with 1, 3 and 5
     * the result is 11.
     */
    fun tinkUInt32SizeSum(tag: Int, prefix: Int, length: Int, size: Int): Int {
        return CodedOutputStream.computeUInt32SizeNoTag(tag) + prefix + length + size
    }

    /**
     * The result is not clamped. For example, progress 0.75, start 0.5, range 4 and offset 1 give
     * 2. Progress outside the range extrapolates.
     */
    fun lerp(progress: Float, start: Float, range: Float, offset: Float): Float {
        return (progress - start) * range + offset
    }

    @JvmStatic
    fun hashFloatMix(seed: Int, value: Float, multiplier: Int): Int {
        return (value.hashCode() + seed) * multiplier
    }

    /**
     * Int.hashCode is the value itself. The product wraps on overflow without error.
     */
    @JvmStatic
    fun hashIntMix(value: Int, seed: Int, multiplier: Int): Int {
        return (value.hashCode() + seed) * multiplier
    }

    /**
     * The multiply happens before the truncating divide and can overflow. A divisor of 0 throws
     * ArithmeticException. For example, 7, 3, 2 and 10 give 10 + 21/2 = 20.
     */
    fun mulDivAdd(value: Int, multiplier: Int, divisor: Int, base: Int): Int {
        return base + (value * multiplier) / divisor
    }

    @JvmStatic
    fun hashStringMix(seed: Int, multiplier: Int, value: String): Int {
        return (value.hashCode() + seed) * multiplier
    }

    // The scope and parameters are only required to be non-null; the result depends on the class alone.
    fun resolveInstance(
        scope: org.koin.core.scope.a,
        scopeName: String,
        params: InjectedParams,
        paramsName: String,
        javaClass: Class<*>,
    ): ClassHandle {
        return KodeinModules.classOf(javaClass)
    }

    fun castFailure(value: Iterator<*>): ClassCastException {
        // This consumes one element. An empty iterator throws NoSuchElementException, and a null
        // element throws NullPointerException.
        value.next()!!.javaClass
        // The exception is returned, not thrown. The caller decides whether to throw it.
        return ClassCastException()
    }

    fun resolveByName(target: Class<*>, manager: DirectResolver, name: String): Any? {
        return manager.instance(ClassToken(target), name)
    }

    fun concatIntStringsMixed(value: Int, other: Int, base: String, separator: String): String =
        StringBuilder(base).append(value).append(separator).append(other).toString()

    fun concatIntString(suffix: Int, value: String): String = StringBuilder(value).append(suffix).toString()

    fun concatIntStrings(value: Int, first: String, last: String): String =
        StringBuilder(first).append(value).append(last).toString()

    fun concatStringLong(value: String, number: Long): String = StringBuilder(value).append(number).toString()

    fun concatWithObject(first: String, value: PermissionHost, last: String): String {
        return StringBuilder(first).append(value).append(last).toString()
    }

    fun concatPair(first: String, last: String): String = StringBuilder(first).append(last).toString()

    fun concatTriple(first: String, middle: String, last: String): String {
        return StringBuilder(first).append(middle).append(last).toString()
    }

    fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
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

    fun newBuilderIntStrings(value: Int, first: String, last: String): StringBuilder {
        return StringBuilder(first).append(value).append(last)
    }

    fun newBuilderWith(value: String): StringBuilder = StringBuilder().append(value)

    fun newBuilderPair(first: String, last: String): StringBuilder = StringBuilder().append(first).append(last)

    fun newBuilderTriple(first: String, middle: String, last: String): StringBuilder {
        return StringBuilder(first).append(middle).append(last)
    }

    fun throwNothing(message: Any?): KotlinNothingValueException {
        CameraLog.throwOnFailure(message)
        // The exception is only built after CameraLog.throwOnFailure returns. It is handed back
        // for the caller to throw.
        return KotlinNothingValueException()
    }

    fun propertyReference(owner: ReflectionProvider, javaClass: Class<*>, name: String, signature: String): PropertyReference1Impl {
        // The owner's class is read but never used, so owner does not affect the result.
        owner.javaClass
        return PropertyReference1Impl(javaClass, name, signature)
    }

    fun createInstance(definition: org.koin.core.definition.a, module: ModuleRegistry): org.koin.core.instance.a {
        // Registration happens before return, so callers always receive an already registered
        // instance.
        return org.koin.core.instance.a(definition).apply { module.register(this) }
    }

    fun checkNull(value: Any?) {
        // Only null passes. Any non-null value throws ClassCastException.
        if (value != null) {
            throw ClassCastException()
        }
    }
}
