package com.quatenia.studio

import com.da.studio_core.common.model.FieldAvailability

/**
 * How the widget settings dialog offers its two groups of fields: first the page address, second
 * the size in pixels.
 */
data class AvailabilityPair(
    val first: FieldAvailability,
    val second: FieldAvailability,
)
