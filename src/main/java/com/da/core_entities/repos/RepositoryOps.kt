package com.da.core_entities.repos

/**
 * Reloads every list the repository holds: each segment refreshes itself.
 */
fun ListRepository<*, *>.update() {
    segments.values.forEach { it.refresh() }
}

/**
 * Drops every list the repository holds (on sign-out); they are built again when next asked for.
 */
fun ListRepository<*, *>.clear() {
    segments.clear()
}
