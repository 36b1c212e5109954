/*
 * Registers a permission result handler on a fragment when it is constructed, and later launches
 * the request for camera and microphone, plus notifications from API 33. Registration goes through
 * a PreAttachRegistration that shares an AtomicReference with the DelegatingCallback used by
 * requestPermissions, so construction has to come before any launch. Results go to
 * PermissionResultHandler.
 */
package com.quatenia.studio.features.auth;

import android.os.Build;

import com.quatenia.studio.DelegatingCallback;
import com.quatenia.studio.Function0;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.PreAttachRegistration;
import com.quatenia.studio.RegistryLookup;
import com.quatenia.studio.ResultContract;
import com.quatenia.studio.core.component.fragment.BaseNavFragment;
import com.quatenia.studio.features.auth.da.DaAuthFragment;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.builders.ListBuilder;

public final class ServiceLauncher {
    public final BaseNavFragment fragment;
    public final Function0 doOnLaunch;
    public final DelegatingCallback launcher;

    public ServiceLauncher(BaseNavFragment baseNavFragment, Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "doOnLaunch");
        this.fragment = baseNavFragment;
        this.doOnLaunch = function0;
        ResultContract contract = new ResultContract(0);
        PermissionResultHandler resultHandler = new PermissionResultHandler(this);
        RegistryLookup registryLookup = new RegistryLookup(baseNavFragment, 13);
        // States above 1 are rejected, so the launcher must be built while the fragment is still
        // initializing, attaching or creating, as the message says.
        if (baseNavFragment.state > 1) {
            throw new IllegalStateException("Fragment " + baseNavFragment
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        AtomicReference reference = new AtomicReference<>();
        PreAttachRegistration registration = new PreAttachRegistration(baseNavFragment, registryLookup, reference, contract, resultHandler);
        // Register right away once the fragment is attached, otherwise defer until it is
        if (baseNavFragment.state >= 0) {
            registration.onPreAttached();
        } else {
            baseNavFragment.preAttachedListeners.add(registration);
        }
        this.launcher = new DelegatingCallback(reference);
    }

    public ServiceLauncher(DaAuthFragment daAuthFragment) {
        // The DaAuthFragment constructor supplies ServiceLauncher$1.INSTANCE as doOnLaunch.
        this(daAuthFragment, ServiceLauncher$1.INSTANCE);
    }

    public final void requestPermissions() {
        ListBuilder permissions = new ListBuilder<>();
        permissions.add("android.permission.CAMERA");
        permissions.add("android.permission.RECORD_AUDIO");
        // From API 33 up the request has three entries; below it, two.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        permissions.build();
        Object[] array = permissions.toArray(new String[0]);
        // The result of this launch arrives in PermissionResultHandler.onActivityResult.
        this.launcher.launch(array);
    }
}
