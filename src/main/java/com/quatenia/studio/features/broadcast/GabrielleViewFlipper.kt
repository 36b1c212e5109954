package com.quatenia.studio.features.broadcast

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/**
 * The pages of the broadcast-creation sheet (StateBroadcastMenuNew), one shown at a time by
 * displayedChild.
 */
class GabrielleViewFlipper(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs)
