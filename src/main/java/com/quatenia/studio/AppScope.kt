package com.quatenia.studio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/**
 * The application-wide coroutine scope: GlobalScope, which no screen's lifecycle cancels, as the
 * Kotlin use cases launch their backend events.
 */
@OptIn(DelicateCoroutinesApi::class)
object AppScope : CoroutineScope by GlobalScope {
    @JvmField
    val scope: CoroutineScope = GlobalScope
}
