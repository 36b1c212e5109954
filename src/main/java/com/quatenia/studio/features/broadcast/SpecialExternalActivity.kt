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
import java.util.concurrent.atomic.AtomicInteger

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
     * activity is started. The incrementing counter gives each instance its own key.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = activityResultRegistry.register(
        "activity_rq#${nextRequestCode.getAndIncrement()}",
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
        // The intent is launched as soon as the activity is created. onCreate is final so
        // subclasses can't skip this.
        createIntent().also {
            resultLauncher.launch(it)
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        Log.d(javaClass.toString(), "SpecialExternalActivity onDestroy, hasResult = $hasResult")
        // hasResult must be set once a result is handled; otherwise NO_RESULT (Cancelled) is also
        // sent on destroy.
        if (!hasResult) {
            getNavigator().onResult(ExternalActivityController.ActivityResult.Cancelled)
        }
    }

    companion object {
        /** The key counter of the result registrations, shared by every instance. */
        private val nextRequestCode = AtomicInteger()
    }
}
