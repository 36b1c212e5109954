/*
 * Counts the uses of a loop and keeps a lazily created ring buffer of DispatchedTask objects that
 * runs them one at a time on the calling thread. enqueue writes at the tail and doubles the buffer
 * when it fills, and processNextEvent takes from the head and runs the task. Each unconfined use
 * adds 2^32 to useCount and any other use adds 1. decrementUseCount calls shutdown once the count
 * drops to zero or below and shutdownRequested is set.
 */
package com.quatenia.studio

abstract class EventLoop : kotlinx.coroutines.b() {
    @JvmField
    var useCount = 0L
    @JvmField
    var shutdownRequested = false
    @JvmField
    var taskQueue: ChainCleaner? = null

    abstract val thread: Thread

    abstract fun nextTime(): Long

    /**
     * True once at least one unconfined use is counted: one such use adds 2^32, while up to 2^32-1
     * ordinary uses stay below it.
     */
    val isUnconfinedLoopActive: Boolean
        get() = useCount >= UNCONFINED_LOOP

    fun processNextEvent(): Boolean {
        // With no queue yet, nothing was ever enqueued, so there is no event to run.
        val queue = taskQueue ?: return false
        val head = queue.head
        var task: Any? = null
        // Equal head and tail means the queue is empty; enqueue grows the buffer as soon as tail
        // catches head, so a full queue never looks empty.
        if (head != queue.tail) {
            val elements = queue.elements as Array<Any?>
            task = elements[head]
            elements[head] = null
            // Masking with size-1 wraps the index, which needs a power-of-two length; the array
            // starts at 16 and only doubles, so for example head 15 of 16 gives 16 and 15 = 0.
            queue.head = (head + 1) and (elements.size - 1)
            if (task == null) {
                throw NullPointerException("null cannot be cast to non-null type T of kotlinx.coroutines.internal.ArrayQueue")
            }
        }
        // Returns true only when a task was taken and run.
        return (task as DispatchedTask<*>?)?.let {
            it.run()
            true
        } ?: false
    }

    abstract fun shutdown()

    fun decrementUseCount(unconfined: Boolean) {
        // The flag must match the one given to the paired incrementUseCount, or the count is off
        // by 2^32-1.
        useCount -= if (unconfined) UNCONFINED_LOOP else 1L
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    fun enqueue(task: DispatchedTask<*>) {
        var queue = taskQueue
        if (queue === null) {
            queue = ChainCleaner()
            queue.elements = arrayOfNulls<Any>(16)
            taskQueue = queue
        }
        val elements = queue.elements as Array<Any?>
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // The ring buffer is full: double it and move the elements to its start
        if (queue.tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Unrolls the ring so the oldest task comes first: with size 16 and head 5, slots
            // 5..15 go to 0..10 and slots 0..4 go to 11..15, giving head 0 and tail 16.
            elements.copyInto(newElements, startIndex = head)
            elements.copyInto(newElements, elements.size - head, endIndex = head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += (if (unconfined) UNCONFINED_LOOP else 1L)
        if (!unconfined) shutdownRequested = true
    }

    open fun scheduleResumeAfterDelay(timeMillis: Long, continuation: ResumableContinuation) {
        kotlinx.coroutines.d.k.b0(timeMillis, continuation)
    }

    companion object {
        private const val UNCONFINED_LOOP = 1L shl 32 // 0x100000000L
    }
}
