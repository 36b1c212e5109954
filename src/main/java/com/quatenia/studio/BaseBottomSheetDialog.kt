package com.quatenia.studio

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The base of the app's bottom sheet menus (main menu, widgets menu, broadcast menus, audio
 * mixer): a material bottom sheet dialog.
 */
open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context)
