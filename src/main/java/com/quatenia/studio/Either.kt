package com.quatenia.studio

/**
 * The outcome of a repository call: a Success carrying the value, or a Left carrying the failure
 * (Left.java, which holds a Failure.NetworkConnection). Open rather than sealed, so the Java Left
 * can extend it.
 */
abstract class Either<out L, out R>

/** The successful outcome; a holds the value. */
class Success<out R>(@JvmField val a: R) : Either<Nothing, R>() {

    override fun equals(other: Any?): Boolean = other is Success<*> && a == other.a

    override fun hashCode(): Int = a?.hashCode() ?: 0

    override fun toString(): String = "Success(a=$a)"
}

/**
 * Chains a second step on a success: block gets the value. A block that returns an Either (a
 * second call) gives that outcome as it is; any other result becomes the new Success value. A
 * failure is passed through untouched and block does not run.
 */
@Suppress("UNCHECKED_CAST")
inline fun <L, R> Either<L, R>.flatMap(block: (R) -> Any?): Either<L, Any?> =
    when (this) {
        is Success<*> -> when (val result = block(a as R)) {
            is Either<*, *> -> result as Either<L, Any?>
            else -> Success(result)
        }
        else -> this
    }
