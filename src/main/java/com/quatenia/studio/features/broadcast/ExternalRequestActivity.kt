package com.quatenia.studio.features.broadcast

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.BaseActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

/**
 * Base for activities that launch an external intent for a value (a picked picture): the value
 * parsed from the result goes to externalActivityController as ResultOk, no value as Cancelled.
 */
abstract class ExternalRequestActivity : BaseActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    abstract val externalActivityController: ExternalActivityController<*, *>

    private var resultReported = false

    // Registered during construction, since the registry refuses registration once started.
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        report(parseResult(result))
        finish()
    }

    abstract fun createIntent(): Intent

    /** The value the external activity returned, or null when it returned none. */
    abstract fun parseResult(activityResult: ActivityResult): Any?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the launch is already under way and its result still comes here.
        if (savedInstanceState == null) {
            resultLauncher.launch(createIntent())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finished without a result (e.g. closed by the system): the controller still hears of it.
        if (isFinishing && !resultReported) {
            report(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun report(value: Any?) {
        resultReported = true
        val controller = externalActivityController as ExternalActivityController<*, Any>
        controller.onResult(
            if (value != null) ExternalActivityController.ActivityResult.ResultOk(value)
            else ExternalActivityController.ActivityResult.Cancelled
        )
    }
}
