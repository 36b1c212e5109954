package com.quatenia.studio.features;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.snackbar.Snackbar;
import com.quatenia.studio.ConstraintRootBinding;
import com.quatenia.studio.HierarchyListenerHelper;
import com.quatenia.studio.LayoutProvider;
import com.quatenia.studio.NetworkMonitoringActivity;
import com.quatenia.studio.R;
import com.quatenia.studio.SplashThemeHost;

/**
 * Activity whose content is the activity_main layout; it also applies a splash theme before the
 * base class is created.
 */
public final class MainActivity extends NetworkMonitoringActivity implements LayoutProvider {
    // The offline notice, shown while no network is available.
    private Snackbar offlineNotice;

    @Override
    public final ViewBinding inflateBinding() {
        // Inflated without a parent, so the root ConstraintLayout is the binding's root view.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout mainFragmentContainer = (ConstraintLayout) view;
        int containerId = R.id.main_nav_host_fragment_container;
        // Fails fast when the nav host container is missing, naming the missing resource in the
        // exception instead of failing later on a null view.
        if (((FragmentContainerView) ViewBindings.findChildViewById(view, containerId)) == null) {
            String resourceName = view.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ConstraintRootBinding(mainFragmentContainer, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // API 31 and above use HierarchyListenerHelper, older levels use SplashThemeHost. The theme
        // is applied before super.onCreate so it is in place before the base activity builds its
        // content.
        SplashThemeHost hierarchyListenerHelper = Build.VERSION.SDK_INT >= 31 ? new HierarchyListenerHelper(this) : new SplashThemeHost(this);
        hierarchyListenerHelper.applySplashTheme();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the offline notice when the last network is lost and hides it when one is back. The
     * network callback runs on a connectivity thread, so the notice is changed on the main thread.
     */
    @Override
    public final void onNetworkStateChanged(boolean isAvailable) {
        runOnUiThread(() -> {
            if (isAvailable) {
                if (offlineNotice != null) {
                    offlineNotice.dismiss();
                    offlineNotice = null;
                }
            } else if (offlineNotice == null) {
                offlineNotice = Snackbar.make(getBinding().getRoot(), R.string.offline_notice, Snackbar.LENGTH_INDEFINITE);
                offlineNotice.show();
            }
        });
    }
}
