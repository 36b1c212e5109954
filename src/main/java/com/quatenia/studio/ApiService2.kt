package com.quatenia.studio

/**
 * The name core/di/ServiceKt.kt binds the main API under: the same Retrofit interface as
 * ApiService (relative paths under "api/v1/"), so the repositories that ask Kodein for an
 * ApiService get the client built there.
 */
typealias ApiService2 = ApiService
