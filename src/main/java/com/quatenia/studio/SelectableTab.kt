package com.quatenia.studio

/**
 * A page of the broadcast screen's tabs that is told when it is shown and when another page is.
 */
interface SelectableTab {

    fun onTabSelected()

    fun onTabUnselected()
}
