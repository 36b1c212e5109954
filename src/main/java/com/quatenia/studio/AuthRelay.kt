package com.quatenia.studio

/**
 * Held by the auth controller beside its flows; it relays nothing of its own.
 */
class AuthRelay
