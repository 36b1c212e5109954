package com.quatenia.studio

import com.da.core_data.services.model.StreamerDto
import com.da.core_entities.repos.ListRepository

/**
 * The streamers' pages the app has opened, one list per streamer code; dropped on
 * sign-out (DaAuthController2.logout).
 */
class StreamerRepository : ListRepository<String, StreamerDto>()
