package com.quatenia.studio

/**
 * The app's side of sign-in, as Koin hands it out under [AuthProvider] (DIStudioAuthModule).
 * Nothing asks it anything yet; the sign-in itself is DaAuthController2's.
 */
interface AuthProvider

class StudioAuthProvider : AuthProvider
