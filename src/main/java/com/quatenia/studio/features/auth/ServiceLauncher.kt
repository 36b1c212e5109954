/*
 * Requests camera, microphone and, from Android 13, notification permissions through the host
 * fragment, then decides whether to start StreamingService as a foreground service. Results flow
 * from requestPermissions into onPermissionsResult, which first looks for permanently denied
 * permissions and otherwise runs a chain of gates: overlay permission, then the MIUI
 * background-start and autostart checks. Each failed gate shows its own dialog and stops there.
 * Only when every gate passes is doOnLaunch invoked, the service started and the host task closed.
 */
package com.quatenia.studio.features.auth

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quatenia.studio.AlertClickListener
import com.quatenia.studio.BackgroundPermissionListener
import com.quatenia.studio.CloseListener
import com.quatenia.studio.DialogButtonListener
import com.quatenia.studio.MiuiPermissions
import com.quatenia.studio.OpenSettingsListener
import com.quatenia.studio.R
import com.quatenia.studio.core.component.service.StreamingService
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ServiceLauncher(
    private val fragmentHost: Fragment,
    private val doOnLaunch: () -> Unit = {},
) {
    // Registered in the constructor because the Activity Result API requires registration before
    // the fragment is started. The callback receives a map from permission name to granted flag.
    private val permissionRequester = fragmentHost.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        onPermissionsResult(it)
    }

    // The lint suppression covers POST_NOTIFICATIONS, which only exists from API 33 and is guarded
    // by the SDK check below.
    @SuppressLint("InlinedApi")
    fun requestPermissions() {
        // For example, on API 33 the array holds three permissions, and on API 32 it holds two.
        permissionRequester.launch(buildList {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }.toTypedArray())
    }

    @SuppressLint("CheckResult")
    private fun onPermissionsResult(resultsMap: Map<String, @JvmSuppressWildcards Boolean>) {
        FirebaseCrashlytics.getInstance().log("ServiceLauncher, permissions get some results")
        // Only the true branch does anything. A false value is just logged, which happens when a
        // denied permission can still show a rationale.
        val proceedWithPermissions = { allGranted: Boolean ->
            FirebaseCrashlytics.getInstance().log("ServiceLauncher, permissions result: $allGranted")
            if (allGranted) {
                // requireContext and requireActivity throw if the fragment is no longer attached
                // when the result arrives.
                val context = fragmentHost.requireContext()
                val activity = fragmentHost.requireActivity()

                // Overlay permission is the first gate. Without it, only the overlay dialog is
                // shown.
                if (Settings.canDrawOverlays(context)) {
                    // MIUI op 10021: starting activities from the background
                    val backgroundContext = context.applicationContext
                    // On devices that are not MIUI, this check is treated as passed.
                    val isUiBackgroundStartGranted: Boolean
                    if (MiuiPermissions.isMiui()) {
                        isUiBackgroundStartGranted = MiuiPermissions.isOpGranted(backgroundContext, 10021)
                        Log.d(
                            "AndroidUtilities",
                            "MIUI OP_BACKGROUND_START_ACTIVITY perms granted = $isUiBackgroundStartGranted"
                        )
                    } else {
                        Log.d("AndroidUtilities", "It's NOT MIUI!!")
                        isUiBackgroundStartGranted = true
                    }

                    if (isUiBackgroundStartGranted) {
                        // MIUI op 10008: autostart, only checked from Android 11 on
                        val autostartContext = context.applicationContext
                        // Starts as false. On MIUI below Android 11 it becomes true without a
                        // query, so MIUI on API 29 passes. From Android 11 on, op 10008 must be
                        // granted.
                        var isAutostartGranted = false
                        if (MiuiPermissions.isMiui()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                                MiuiPermissions.isOpGranted(autostartContext, 10008)
                            ) {
                                isAutostartGranted = true
                            }
                            Log.d(
                                "AndroidUtilities",
                                "MIUI OP_AUTO_START_ACTIVITY perms granted = $isAutostartGranted"
                            )
                        } else {
                            Log.d("AndroidUtilities", "It's NOT MIUI!!")
                            isAutostartGranted = true
                        }

                        if (isAutostartGranted) {
                            // doOnLaunch runs before the service starts and before the activity
                            // finishes.
                            doOnLaunch.invoke()
                            val hostActivity = fragmentHost.requireActivity()
                            // From API 26 this uses the foreground-start path, which obliges the
                            // service to promote itself to the foreground shortly after starting.
                            ContextCompat.startForegroundService(
                                hostActivity.baseContext,
                                Intent(hostActivity.baseContext, StreamingService::class.java)
                            )
                            // Closes the activity and removes its task, while the started service
                            // keeps running.
                            hostActivity.finishAndRemoveTask()
                        } else {
                            AlertDialog.Builder(context).apply {
                                setMessage(R.string.autostart_permission_background)
                                setPositiveButton(
                                    R.string.open_settings,
                                    OpenSettingsListener(context, 1)
                                )
                                setNegativeButton(
                                    R.string.close,
                                    CloseListener(activity, 1)
                                )
                            }.create().show()
                        }
                    } else {
                        AlertDialog.Builder(context).apply {
                            setMessage(R.string.system_permission_background)
                            setPositiveButton(
                                R.string.open_settings,
                                BackgroundPermissionListener(context, 0)
                            )
                            setNegativeButton(
                                R.string.close,
                                DialogButtonListener(activity, 1)
                            )
                        }.create().show()
                    }
                } else {
                    AlertDialog.Builder(context).apply {
                        setMessage(R.string.system_permission_overlay)
                        setPositiveButton(
                            R.string.open_settings,
                            AlertClickListener(context, 2)
                        )
                        setNegativeButton(
                            R.string.close,
                            OpenSettingsListener(activity, 2)
                        )
                    }.create().show()
                }
            }
        }

        if (resultsMap.isNotEmpty()) {
            val activity = fragmentHost.requireActivity()
            // Holds the AND of all grants. For example, {CAMERA=true, RECORD_AUDIO=false with
            // rationale} ends the loop as false, and proceedWithPermissions only logs it.
            var finallyResult = true
            for ((name, isGranted) in resultsMap) {
                finallyResult = finallyResult && isGranted
                if (!isGranted) {
                    // If a rationale can still be shown, the permission can be requested again
                    // later, so it is skipped without a dialog. A denial without a rationale is
                    // treated as a "never ask again" state.
                    if (fragmentHost.shouldShowRequestPermissionRationale(name)) {
                        continue
                    }
                    AlertDialog.Builder(activity).apply {
                        // The message is formatted with the raw permission string, such as the
                        // full manifest permission name.
                        setMessage(activity.getString(R.string.permission_never_ask_again_message, name))
                        setPositiveButton(
                            R.string.open_settings,
                            DialogButtonListener(activity, 0)
                        )
                        setNegativeButton(
                            R.string.close,
                            AlertClickListener(activity, 1)
                        )
                    }.create().show()
                    // Returning here means at most one such dialog is shown and
                    // proceedWithPermissions never runs for this result.
                    return
                }
            }
            proceedWithPermissions(finallyResult)
        }
    }
}
