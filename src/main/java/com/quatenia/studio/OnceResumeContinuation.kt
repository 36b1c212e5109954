/*
 * Decides, through a single int field, whether a result goes straight back to the caller or
 * arrives later by resuming it. awaitResult and afterResume race with compare-and-set from
 * UNDECIDED: if awaitResult wins it moves the field to SUSPENDED and returns COROUTINE_SUSPENDED,
 * and if afterResume wins it marks RESUMED and the state is read directly. Each side may act only
 * once, and a second call throws IllegalStateException.
 */
package com.quatenia.studio

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OnceResumeContinuation(
    context: CoroutineContext,
    continuation: ContinuationImpl
) : ScopedCoroutine(continuation, context) {

    @Volatile
    private var _decision = 0

    fun awaitResult(): Any? {
        done@ while (true) { // lock-free loop on decision
            val decision = _decision // volatile read
            when (decision) {
                // A failed compare-and-set means the other side changed the field, so the loop
                // reads it again.
                UNDECIDED -> if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
                RESUMED -> break@done // will return result
                else -> throw IllegalStateException("Already suspended") // invoke or awaitResult invoked twice
            }
        }
        val state = StringUtils.unboxState(currentState())
        // A failed completion is rethrown to the caller instead of being returned as a value.
        if (state is HandledFailure) throw state.exception
        return state
    }

    override fun afterResume(state: Any?) {
        loop@ while (true) { // lock-free loop on decision
            val decision = _decision // volatile read
            when (decision) {
                UNDECIDED -> if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, RESUMED)) return
                SUSPENDED -> break@loop
                else -> throw IllegalStateException("Already resumed") // resume twice
            }
        }
        // Reached only after awaitResult has returned COROUTINE_SUSPENDED, so the waiting caller
        // gets the result through this resume.
        DispatchModes.resumeCancellableWith(StringUtils.intercepted(uCont), CompletionStates.recoverResult(state), null)
    }

    override fun afterCompletion(state: Any?) {
        this.afterResume(state)
    }

    companion object {
        private const val UNDECIDED = 0
        private const val SUSPENDED = 1
        private const val RESUMED = 2

        /**
         * AtomicIntegerFieldUpdater needs a volatile int field with exactly this name, which
         * _decision provides.
         */
        @JvmField
        val DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceResumeContinuation::class.java, "_decision")
    }
}
