package com.quatenia.studio

/** A broadcast that could not start because no broadcast service was bound. */
object BroadcastError : AbstractComponent()
