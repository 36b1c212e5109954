package com.quatenia.studio.features.broadcast

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.BaseActivity
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

/**
 * Base for activities that only launch an external intent and report its result.
 */
abstract class SpecialExternalActivity : BaseActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    final override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
    final override val kodeinTrigger: KodeinTrigger? get() = null

    var hasResult = false

    /**
     * Registered during construction, since the result registry refuses registration once the
     * activity is started. The key stays the same when the activity is recreated, so a pending
     * result is still delivered.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = activityResultRegistry.register(
        "activity_rq#${javaClass.name}",
        this,
        ActivityResultContracts.StartActivityForResult(),
        // On return the subclass sees the result and the activity closes.
        { result -> onActivityResult(result); finish() }
    )

    abstract fun createIntent(): Intent
    abstract fun onActivityResult(result: ActivityResult): Any?
    abstract fun getNavigator(): ExternalActivityController<*, *>

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is launched as soon as the activity is first created. onCreate is final so
        // subclasses can't skip this.
        if (savedInstanceState == null) {
            createIntent().also {
                resultLauncher.launch(it)
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        Log.d(javaClass.toString(), "SpecialExternalActivity onDestroy, hasResult = $hasResult")
        // hasResult must be set once a result is handled; otherwise NO_RESULT (Cancelled) is also
        // sent on destroy. A recreation is no end: the new instance gets the result.
        if (isFinishing && !hasResult) {
            getNavigator().onResult(ExternalActivityController.ActivityResult.Cancelled)
        }
    }
}
