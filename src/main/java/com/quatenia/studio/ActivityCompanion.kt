package com.quatenia.studio

import androidx.recyclerview.widget.DiffUtil
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityMessage

/**
 * Compares the activity feed's messages for ActivityAdapter's differ: the same id is the same
 * item, an equal message the same content.
 */
class ActivityCompanion : DiffUtil.ItemCallback<UserActivityMessage>() {

    override fun areItemsTheSame(oldItem: UserActivityMessage, newItem: UserActivityMessage): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: UserActivityMessage, newItem: UserActivityMessage): Boolean =
        oldItem == newItem
}
