/*
 * Keeps the avatar activity in step with the broadcast mode. On creation the controller registers
 * itself in the shared AppContext. On the main thread it then follows broadcastModeState, starting
 * AvatarActivity when the mode becomes CAMERA and finishing the current one when it becomes
 * SCREEN. The activity reports itself through setAvatarActivity. Clearing it while still in CAMERA
 * stops streaming, and activityState republishes every value set.
 */
package com.quatenia.studio

import android.content.Context
import android.content.Intent
import android.util.Log
import com.quatenia.studio.features.broadcast.BroadcastMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

public class AvatarController(
    context: Context
) : CoroutineScope, KodeinAware {
  override val kodein: Kodein by closestKodein(context)

  public val context: Context = context

  /**
   * With SupervisorJob, a failing child coroutine does not cancel its siblings; Dispatchers.Main
   * runs the collection and the activity calls on the main thread.
   */
  public override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

  /**
   * Resolved from kodein on first access, which happens in init, so a container must be reachable
   * through the context at construction.
   */
  private val appContext: AppContext by instance()

  /**
   * The unbounded extra buffer means tryEmit never fails. Nothing collects it.
   */
  private val avatarChannel: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

  /**
   * As a plain field, direct writes skip setAvatarActivity and its side effects, as the SCREEN
   * branch relies on.
   */
  @JvmField
  public var avatarActivity: AvatarActivity? = null

  init {
    // Registered before collection begins, so AppContext can reach this controller from the start.
    appContext.avatarController = this
    launch {
      appContext.broadcastModeState.collect {
        when (it) {
          // The application context can start an activity only in a new task.
          BroadcastMode.CAMERA -> context.applicationContext.startActivity(
            Intent(context.applicationContext, AvatarActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
          // Cleared before finishing, so its onDestroy sees no change and does not stop streaming.
          BroadcastMode.SCREEN -> {
            val activity = avatarActivity
            avatarActivity = null
            activity?.finishAndRemoveTask()
          }
        }
      }
    }
  }

  /**
   * Side effects run only when the activity actually changes. Example: a set activity replaced by
   * null while the mode is CAMERA calls stopStreaming(true), and a new non-null activity emits
   * into avatarChannel. Passing the same activity again only reassigns it.
   */
  public fun setAvatarActivity(activity: AvatarActivity?) {
    if (avatarActivity != activity) {
      if (activity == null) {
        val broadcastMode = appContext.broadcastModeState.value
        if (broadcastMode == BroadcastMode.CAMERA) {
          appContext.stopStreaming(true)
        }
      } else {
        Log.d("kiol", "setAvatar not null")
        avatarChannel.tryEmit(Unit)
      }
    }
    avatarActivity = activity
    // MutableStateFlow drops a value equal to the current one, so collectors see only changes.
    activityState.value = activity
  }

  override val kodeinTrigger: KodeinTrigger?
    get() = null

  override val kodeinContext: KodeinContext<*>
    get() = AnyKodeinContext

  /** The avatar activity shown now; null when there is none. */
  val activityState = MutableStateFlow<AvatarActivity?>(null)
}
