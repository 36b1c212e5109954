package com.quatenia.studio

import com.da.core_data.services.model.StreamerDto
import com.da.core_entities.repos.ListRepository

/**
 * The lists of streamers, one segment per kind of list; AuthStateHandler refreshes them
 * on every sign-in and sign-out.
 */
class StreamersRepository : ListRepository<String, StreamerDto>()
