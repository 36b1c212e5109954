/*
 * Closes the hosting activity's task once navigation reaches the screen broadcast entry point
 * destination. When the view is created, it checks the current back stack entry right away and
 * then registers for later destination changes. It unregisters when the view is destroyed.
 */
package com.quatenia.studio.features.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavDestination as Destination
import androidx.navigation.NavController.OnDestinationChangedListener
import com.quatenia.studio.R

/**
 * Finishes the hosting task once navigation reaches the screen broadcast entry point destination.
 */
class ScreenBroadcastEntryPointFragment : Fragment(), OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: Destination, arguments: Bundle?) {
        // Any other destination leaves the task open.
        if (destination.id == R.id.screen_broadcast_entry_point_fragment) {
            requireActivity().finishAndRemoveTask()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val navController = findNavController()
        if (navController.currentBackStackEntry != null) {
            val lastEntry = navController.currentBackStackEntry!!
            onDestinationChanged(
                navController,
                lastEntry.destination,
                lastEntry.arguments
            )
        }
        navController.addOnDestinationChangedListener(this)
        // No view is inflated; the fragment acts only as a navigation listener.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so each view lifetime holds one
        // registration.
        findNavController().removeOnDestinationChangedListener(this)
    }
}
