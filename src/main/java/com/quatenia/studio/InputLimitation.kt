package com.quatenia.studio

/**
 * The limits a broadcast platform sets on one text field (title or description): a maximum
 * length, where -1 means no cap, and symbols the platform refuses. The field's watcher
 * (TextWatcherDispatcher) compares the text's length with maxLength and highlights every match
 * of patterns.
 */
class InputLimitation(
    maxLength: Int = -1,
    forbiddenSymbols: List<String> = emptyList()
) {
    /** No cap (-1) is kept as Int.MAX_VALUE, so a length comparison never fails on it. */
    @JvmField
    val maxLength: Int = if (maxLength < 0) Int.MAX_VALUE else maxLength

    /** One regular expression per forbidden symbol, matching the symbol literally. */
    @JvmField
    val patterns: List<String> = forbiddenSymbols.map { Regex.escape(it) }

    override fun equals(other: Any?): Boolean =
        other is InputLimitation && maxLength == other.maxLength && patterns == other.patterns

    override fun hashCode(): Int = maxLength * 31 + patterns.hashCode()

    override fun toString(): String = "InputLimitation(maxLength=$maxLength, patterns=$patterns)"
}
