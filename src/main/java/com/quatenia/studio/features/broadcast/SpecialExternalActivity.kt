package com.quatenia.studio.features.broadcast

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import com.quatenia.studio.BaseActivity
import com.quatenia.studio.NavigationEvent
import com.quatenia.studio.Navigator
import com.quatenia.studio.ResultContract
import com.quatenia.studio.ResultHandler
import com.quatenia.studio.ResultLauncher
import org.kodein.di.AnyKodeinContext
import com.quatenia.studio.Kodein
import com.quatenia.studio.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

/**
 * Base for activities that only launch an external intent and report its result.
 */
internal abstract class SpecialExternalActivity : BaseActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    final override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
    final override val kodeinTrigger: KodeinTrigger? get() = null

    var hasResult = false

    /**
     * Registered during construction, since the result registry refuses registration once the
     * activity is started. The incrementing counter gives each instance its own key.
     */
    private val resultLauncher: ResultLauncher = resultRegistry.register(
        "activity_rq#${nextRequestCode.getAndIncrement()}",
        this,
        ResultContract(1),
        ResultHandler(this, 8)
    )

    abstract fun createIntent(): Intent
    abstract fun onActivityResult(result: ActivityResult): Any?
    abstract fun getNavigator(): Navigator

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
        // hasResult must be set once a result is handled; otherwise NO_RESULT is also sent on
        // destroy.
        if (!hasResult) {
            getNavigator().navigate(NavigationEvent.NO_RESULT)
        }
    }
}
