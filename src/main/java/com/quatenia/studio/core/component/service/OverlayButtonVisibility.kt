package com.quatenia.studio.core.component.service

import kotlinx.coroutines.flow.collect

// Applies every visibility change from the controller to the button
internal suspend fun OverlayButton.collectOverlayVisibility() {
    // Suspends until the flow ends or the calling coroutine is cancelled.
    controller.visibilityState.collect { updateVisibility(it) }
}
