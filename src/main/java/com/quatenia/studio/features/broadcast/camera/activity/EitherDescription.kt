package com.quatenia.studio.features.broadcast.camera.activity

import com.quatenia.studio.Either

/**
 * A repository result as text for ChatAggregatorController's log, e.g. "Success(a=200)" or the
 * failure.
 */
internal fun Either<*, *>.description(): String = toString()
