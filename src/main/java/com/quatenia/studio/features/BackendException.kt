/*
 * An IOException whose message getter returns null, ignoring any superclass message.
 */
package com.quatenia.studio.features

import java.io.IOException

class BackendException : IOException() {
    override val message: String?
        get() = null
}
