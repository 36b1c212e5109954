package com.quatenia.studio

/** The access token to load the signed-in user with. */
data class FetchAccessTokenRequest(val accessToken: String)
