package com.quatenia.studio

/**
 * The outcome of a repository call: a Success carrying the value, or a Left carrying the failure
 * (Left.java, which holds a Failure.NetworkConnection). Open rather than sealed, so the Java Left
 * can extend it.
 */
abstract class Either<out L, out R> {

    /** True for a Success. */
    val isSuccess: Boolean
        get() = this is Success<*>
}

/** The successful outcome; a holds the value. */
class Success<out R>(@JvmField val a: R) : Either<Nothing, R>() {

    override fun equals(other: Any?): Boolean = other is Success<*> && a == other.a

    override fun hashCode(): Int = a?.hashCode() ?: 0

    override fun toString(): String = "Success(a=$a)"
}

/**
 * Chains a second call on a success: block gets the value and its result becomes the new value;
 * a failure is passed through untouched and block does not run.
 */
inline fun <L, R, T> Either<L, R>.flatMap(block: (R) -> T): Either<L, T> =
    @Suppress("UNCHECKED_CAST")
    when (this) {
        is Success<*> -> Success(block(a as R))
        else -> this as Either<L, T>
    }
