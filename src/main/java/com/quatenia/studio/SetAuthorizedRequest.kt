package com.quatenia.studio

/** The account to keep as signed in. */
data class SetAuthorizedRequest(val account: AccountRecord)
