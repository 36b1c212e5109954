package com.quatenia.studio

import com.da.core_data.services.model.SubscriptionDto
import com.da.core_entities.repos.ListRepository

/**
 * The signed-in user's subscriptions to streamers; reloaded on sign-in, dropped on
 * sign-out (AuthStateHandler).
 */
class SubscriptionsRepository : ListRepository<Unit, SubscriptionDto>()
