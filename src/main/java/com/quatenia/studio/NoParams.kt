package com.quatenia.studio

/**
 * The parameters of a use case that takes none.
 */
object NoParams
