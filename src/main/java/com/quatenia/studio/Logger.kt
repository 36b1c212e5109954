package com.quatenia.studio

/**
 * The app's logger, bound as a singleton in the interactor module (core/di/InteractorKt.kt). No
 * file asks it for anything yet, so it has no members.
 */
class Logger
