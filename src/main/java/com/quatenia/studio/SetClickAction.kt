package com.quatenia.studio

import android.view.View

/** Makes the view clickable with action as its click listener. */
fun View.setClickAction(action: View.OnClickListener) {
    isClickable = true
    setOnClickListener(action)
}
