package com.quatenia.studio

/**
 * What went wrong in a view model's work, as the screens get it through BaseViewModel.events;
 * reason is the exception behind it, if any.
 */
open class Failure(val reason: Throwable? = null)
