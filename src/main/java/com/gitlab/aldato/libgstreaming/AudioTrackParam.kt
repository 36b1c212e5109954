package com.gitlab.aldato.libgstreaming

class AudioTrackParam(status: AudioTrackParam.Status.Enabled) {
    @Volatile
    var muted: Boolean = false
        set(value) {
            field = value
            onChangeCallback(this)
        }
    var status: AudioTrackParam.Status = status

    // A new param starts enabled, at full volume and unmuted.
    constructor() : this(Status.Enabled)

    // The status under the name the mixer and the audio param use.
    var state: AudioTrackParam.Status
        get() = status
        set(value) {
            status = value
        }

    // The volume under the name the mixer and the audio param use.
    fun setAlpha(alpha: Float) {
        volume = alpha
    }
    @Volatile
    var volume: Float = 1F
        set(value) {
            field = value
            onChangeCallback(this)
        }

    val effectiveVolume: Float
    get()  {
        // Yields 0 whenever muted is true or status is any Disabled variant, whatever volume
        // holds; volume itself is kept so unmuting restores it.
        return if (!muted && status !is Status.Disabled) {
            volume
        } else {
            0F
        }
    }
    /**
     * Runs with this instance after every write to muted or volume, even when the new value equals
     * the old one.
     */
    var onChangeCallback: ((param: AudioTrackParam) -> Unit) = {}

    sealed class Status {
        object Enabled: Status()
        data class Disabled(val reason: Reason) : Status()
        enum class Reason {
            Android9,
            NoMediaProj,
            Camera,
            Unknown,
        }
    }


}
