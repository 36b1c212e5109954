/*
 * Gives each subclass one shared channel of Failure events for observers to read.
 */
package com.quatenia.studio.core.platform.component.viewmodel

import androidx.lifecycle.ViewModel
import com.quatenia.studio.EventChannel
import com.quatenia.studio.Failure

abstract class BaseViewModel : ViewModel() {
    val events = EventChannel<Failure>()
}
