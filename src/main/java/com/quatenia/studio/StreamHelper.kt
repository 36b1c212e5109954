package com.quatenia.studio

/** The broadcast panel's helper of a running stream; the panel keeps none yet. */
class StreamHelper
