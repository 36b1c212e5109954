/*
 * A bottom-sheet dialog that lists upcoming broadcasts and starts the chosen one. The constructor
 * inflates the layout and keeps the root, the RecyclerView and the start button in a TripleHolder,
 * while the swipe indicator is only checked for presence. onCreate attaches a ScheduledListAdapter
 * and gives the button a ClickHandler of kind 0. That handler reads the adapter's selected index,
 * finds it in upcomings, passes new BroadcastStartParams to onStartBroadcast and dismisses the
 * dialog. upcomings and onStartBroadcast are public because that handler reads them.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.da.core_data.services.model.UpcomingBroadcastDto
import com.quatenia.studio.BroadcastStartParams
import com.quatenia.studio.R
import com.quatenia.studio.ScheduledListAdapter
import com.quatenia.studio.ShareDataController
import com.quatenia.studio.SheetDialog
import com.quatenia.studio.TripleHolder
import com.quatenia.studio.UserProfile
import com.quatenia.studio.ViewLookup
import com.google.android.material.button.MaterialButton
import org.kodein.di.AnyKodeinContext
import com.quatenia.studio.Kodein
import com.quatenia.studio.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class ScheduledListDialog(context: Context, val upcomings: List<UpcomingBroadcastDto>, private val title: String?, private val user: UserProfile, val onStartBroadcast: (BroadcastStartParams) -> Unit) : SheetDialog(context), KodeinAware {
    private val binding: TripleHolder

    override val kodein: Kodein by closestKodein()
    override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
    override val kodeinTrigger: KodeinTrigger? get() = null

    private val shareDateController: ShareDataController by instance()

    init {
        val view = layoutInflater.inflate(R.layout.scheduled_list_layout, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.scheduledList
        // missingId advances before each lookup, so a missing start button, for example, is named
        // in the thrown message even though the list was found.
        binding = run {
            val list = ViewLookup.findChildViewById(view, R.id.scheduledList) as RecyclerView?
            if (list != null) {
                missingId = R.id.start_broadcast_button
                val button = ViewLookup.findChildViewById(view, R.id.start_broadcast_button) as MaterialButton?
                if (button != null) {
                    missingId = R.id.swipe_down_start_broadcast_menu_indicator_view
                    if (ViewLookup.findChildViewById(view, R.id.swipe_down_start_broadcast_menu_indicator_view) != null) {
                        return@run TripleHolder(view as ConstraintLayout, list, button, 23)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter receives this dialog and a lambda that dismisses it.
        val adapter = ScheduledListAdapter(this) { dismiss() }
        (binding.second as RecyclerView).adapter = adapter
        (binding.third as MaterialButton).setOnClickListener(ClickHandler(0, this, adapter))
    }

    override fun onStart() {
        super.onStart()
        // The sheet state is set on every start, so the sheet opens in the same state each time it
        // is shown.
        sheetBehavior.setState(3)
    }
}
