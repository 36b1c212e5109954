/*
 * Checks the platform data that each AdditionalParam builds for a create request: its Type and the
 * JSON fields it carries.
 */
package com.da.studio_core.common.repository

import com.da.studio_core.common.repository.DasRepository.AdditionalParam
import com.da.studio_core.common.repository.DasRepository.PlatformSpecificData
import com.quatenia.studio.features.common.UpcomingBroadcastDto
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * What a created broadcast asks of its platform (the "platform" part of the create request): a
 * chosen upcoming YouTube broadcast wins over a date, a date schedules a new one, and no date
 * starts one now; Twitch sends nothing extra.
 */
class AdditionalParamTest {

    /**
     * Fixes category "20" and UltraLow latency, so only the date and the chosen upcoming broadcast
     * vary between cases.
     */
    private fun youTube(date: Long?, upcoming: UpcomingBroadcastDto? = null) =
        AdditionalParam.YouTube(date, "20", true, AdditionalParam.Latency.UltraLow, upcoming)

    @Test
    fun youTubeBranchesByUpcomingThenDateThenNow() {
        val upcoming = UpcomingBroadcastDto("yt-42", "https://share/yt-42", "Planned", "", "public", false, "", null)
        // Both a date and an upcoming broadcast are given, so this case shows that the upcoming
        // one wins: StartSchedule with its id and no category field.
        val chosen = youTube(1_800_000_000_000L, upcoming).getPlatformData()
        assertEquals(PlatformSpecificData.Type.StartSchedule, chosen.type)
        assertEquals(JsonPrimitive("yt-42"), chosen.jsonMap!!["broadcast_id"])
        assertFalse(chosen.jsonMap!!.containsKey("category_id"))

        val scheduled = youTube(1_800_000_000_000L).getPlatformData()
        assertEquals(PlatformSpecificData.Type.Schedule, scheduled.type)
        assertEquals(JsonPrimitive("new"), scheduled.jsonMap!!["type"])
        // UltraLow latency is sent as the lowercase text "ultralow".
        assertEquals(JsonPrimitive("ultralow"), scheduled.jsonMap!!["latency"])
        assertEquals(true, scheduled.jsonMap!!.containsKey("scheduled_start_time"))

        val now = youTube(null).getPlatformData()
        assertEquals(PlatformSpecificData.Type.StartNew, now.type)
        assertEquals(JsonPrimitive("20"), now.jsonMap!!["category_id"])
        assertFalse(now.jsonMap!!.containsKey("scheduled_start_time"))
    }

    @Test
    fun twitchSendsNoPlatformFields() {
        // Twitch gives a null jsonMap even with saveVideo set, and still uses the StartNew type.
        val data = AdditionalParam.Twitch(saveVideo = true).getPlatformData()
        assertNull(data.jsonMap)
        assertEquals(PlatformSpecificData.Type.StartNew, data.type)
    }
}
