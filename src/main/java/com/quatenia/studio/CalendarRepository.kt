package com.quatenia.studio

import com.da.core_data.services.model.CalendarItemDto
import com.da.core_entities.repos.ListRepository

/**
 * The signed-in user's calendar of upcoming broadcasts; reloaded on sign-in, dropped on
 * sign-out (AuthStateHandler).
 */
class CalendarRepository : ListRepository<Unit, CalendarItemDto>()
