package com.quatenia.studio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the activity feed (activity_message_item): time, platform icon, title and text.
 */
class ActivityMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val nameView: TextView = view.findViewById(R.id.messageTime)!!
    @JvmField
    val titleView: TextView = view.findViewById(R.id.messageTitle)!!
    @JvmField
    val messageView: TextView = view.findViewById(R.id.messageText)!!
    @JvmField
    val iconView: ImageView = view.findViewById(R.id.messageIcon)!!
}
