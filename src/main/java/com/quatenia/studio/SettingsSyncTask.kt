/*
 * Handles a peer settings update, choosing one of two jobs by kind. Any kind other than 0 merges
 * the incoming snapshot over the connection's peer settings while holding the writer and then the
 * connection lock. It stores the result, queues a kind-0 copy of itself that hands the merged
 * snapshot to the listener, and writes the settings out. Outside those locks, it then shifts every
 * open stream's send window by the change in initial window size. Both branches return -1L.
 */
package com.quatenia.studio

import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * For kind 0, state must be a Ref.ObjectRef<SettingsSnapshot>; for other kinds, a
 * SettingsSnapshot. Any other type throws ClassCastException.
 */
class SettingsSyncTask(
    name: String,
    val owner: SettingsOwner,
    val state: Any,
    val kind: Int
) : NamedTask(name, true) {

    override fun run(): Long {
        when (kind) {
            0 -> {
                val connection = owner.connection
                // Reads the holder's element when this task runs, which is the merged snapshot
                // stored by the other branch.
                connection.listener.onSettings(connection, (state as Ref.ObjectRef<SettingsSnapshot>).element)
                return -1L
            }
            else -> {
                val settings = state as SettingsSnapshot
                var settingsSyncDelta: Long = 0L
                val objectsToNotifyAfter: Ref.ObjectRef<Array<PeerConnection>?> = Ref.ObjectRef<Array<PeerConnection>?>()
                objectsToNotifyAfter.element = null

                val snapshotToSync: Ref.ObjectRef<SettingsSnapshot> = Ref.ObjectRef<SettingsSnapshot>()

                // The writer lock stays held through applySettings, so no other write through it
                // can fall between storing the new settings and sending them.
                synchronized(owner.connection.writer) {
                    synchronized(owner.connection) {
                        val oldSnapshot: SettingsSnapshot = owner.connection.peerSettings
                        val newSnapshot: SettingsSnapshot = SettingsSnapshot()
                        // The old values are merged first and the incoming ones second, so
                        // incoming values win wherever both are set.
                        newSnapshot.merge(oldSnapshot)
                        newSnapshot.merge(settings)

                        snapshotToSync.element = newSnapshot

                        // Example: an old window of 65535 and a new one of 131072 give a delta of
                        // 65537; a shrinking window gives a negative delta.
                        settingsSyncDelta = newSnapshot.initialWindowSize().toLong() - oldSnapshot.initialWindowSize()

                        // Streams are copied only when the delta is nonzero and streams exist, so
                        // the loop below can work without the connection lock.
                        objectsToNotifyAfter.element = if (settingsSyncDelta == 0L || owner.connection.streams.isEmpty()) {
                            null
                        } else {
                            owner.connection.streams.values.toTypedArray()
                        }

                        owner.connection.peerSettings = snapshotToSync.element
                        owner.connection.settingsQueue.schedule(
                            SettingsSyncTask(
                                owner.connection.connectionName + " onSettings",
                                owner,
                                snapshotToSync,
                                0
                            ), 0L
                        )
                    }
                    // A failed settings write fails the whole connection instead of propagating
                    // the IOException.
                    try {
                        owner.connection.writer.applySettings(snapshotToSync.element)
                    } catch (err: IOException) {
                        owner.connection.failConnection(err)
                    }
                }

                val tmpConnections: Array<PeerConnection>? = objectsToNotifyAfter.element
                if (tmpConnections != null) {
                    for (connection in tmpConnections) {
                        // Each stream is locked on its own. Only a growing window wakes threads
                        // waiting on that stream's monitor, because a smaller window frees
                        // nothing.
                        synchronized(connection) {
                            connection.sendWindow += settingsSyncDelta
                            if (settingsSyncDelta > 0L) {
                                connection.notifyAll()
                            }
                        }
                    }
                }
                return -1L
            }
        }
    }
}
