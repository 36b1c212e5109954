package com.quatenia.studio

/**
 * Which app asks the account service for a sign-in; the auth controller is given one. This app
 * asks as itself and tells nothing more.
 */
class AuthAppTypeProvider
