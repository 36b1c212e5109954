package com.quatenia.studio

/** A scene widget whose errors the editor shows on its frame (through ErrorNotifier). */
interface ErrorNotifiable
