package com.quatenia.studio

/** A dialog with no text, only a progress indicator, shown while a request is in flight. */
class EmptyDialogParams : DialogParams
