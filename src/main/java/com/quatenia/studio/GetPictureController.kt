package com.quatenia.studio

import android.content.Context
import android.net.Uri
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.features.broadcast.GetPictureRequestActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Lets the user pick a picture (the pause image) through GetPictureRequestActivity; each picked
 * picture's Uri comes out of pictures.
 */
class GetPictureController(context: Context) :
    ExternalActivityController<GetPictureRequestActivity, Uri>(context) {

    /** The picked pictures; a cancelled pick emits nothing. */
    val pictures: Flow<Uri> = okResults.map { it.result }

    fun getPicture() = launch(null)

    override fun getActivityClass(): Class<GetPictureRequestActivity> = GetPictureRequestActivity::class.java
}
