package com.quatenia.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * The base of the app's fragments: its view is the binding that createBinding makes, it finds its
 * NavController when the view is created, and it injects from the closest Kodein container.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment(), KodeinAware {

    override val kodein by closestKodein()

    lateinit var navController: NavController

    private var viewBinding: ViewBinding? = null

    /** The binding of the current view; only valid between onCreateView and onDestroyView. */
    @Suppress("UNCHECKED_CAST")
    val binding: T
        get() = viewBinding as T

    abstract fun createBinding(): ViewBinding

    /** The screen's NavController, once the view is created. */
    fun findNavController(): NavController = navController

    /** Leaves this screen for the one under it; false when there is none. */
    fun navigateBack(): Boolean = navController.popBackStack()

    /** Called once the view is created, with the binding in place. */
    open fun onViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if this fragment is not inside a navigation host.
        navController = NavHostFragment.findNavController(this)
        val binding = createBinding()
        viewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
