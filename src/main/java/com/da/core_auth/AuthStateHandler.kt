/*
 * Reacts to sign-in changes: a coroutine started at construction collects the user state from
 * DaAuthController2 and, on each emission, refreshes every streamer segment, then updates or
 * clears the subscriptions and calendar repositories depending on whether a user is present.
 */
package com.da.core_auth

import com.da.core_entities.repos.clear
import com.da.core_entities.repos.update
import com.quatenia.studio.CalendarRepository
import com.quatenia.studio.StreamersRepository
import com.quatenia.studio.SubscriptionsRepository
import com.quatenia.studio.AppDispatchers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AuthStateHandler(
    private val daAuthController2: DaAuthController2,
    private val streamersRepository: StreamersRepository,
    private val susbscriptionsRepository: SubscriptionsRepository,
    private val calendarRepository: CalendarRepository,
) : CoroutineScope {

    /**
     * A SupervisorJob keeps a failed child coroutine from cancelling this scope and its
     * collection.
     */
    override val coroutineContext: CoroutineContext = AppDispatchers.background + SupervisorJob()

    /**
     * Collection begins as soon as the object is built, so no separate start call is needed.
     */
    init {
        launch {
            // On every user change the streamer lists are refreshed and the user-bound data is reloaded or reset
            daAuthController2.daUserState.collect {
                streamersRepository.segments.values.forEach { segment -> segment.refresh() }
                if (it != null) {
                    susbscriptionsRepository.update()
                    calendarRepository.update()
                } else {
                    susbscriptionsRepository.clear()
                    calendarRepository.clear()
                }
            }
        }
    }
}
