package com.quatenia.studio

import android.content.Context
import com.da.core_data.usecases.utils.Failure
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

/**
 * The base of the camera broadcast screen's panels (broadcast, editor, activity). A panel lives
 * from the fragment's onCreate to its onDestroy: its view is inflated on first use by
 * inflateBinding and kept across view recreation until destroy. It injects from the app's Kodein
 * container and observes data with the owner's lifecycle.
 */
abstract class BaseUiContainer(val context: Context, val owner: LifecycleOwner) : KodeinAware {

    override val kodein by closestKodein(context)

    val inflater: LayoutInflater = LayoutInflater.from(context)

    val resources: Resources
        get() = context.resources

    private var binding: ViewBinding? = null

    /** The panel's binding, inflated on first use. */
    val viewBinding: ViewBinding
        get() = binding ?: inflateBinding().also { binding = it }

    /** The panel's root view, as the slider lays it out. */
    val view: View
        get() = viewBinding.root

    val rootView: View
        get() = view

    abstract fun inflateBinding(): ViewBinding

    /**
     * Sets up the panel's bars once the screen's view exists: a panel that handles window insets
     * gets them for its view.
     */
    open fun initToolbars() {
        if (this is OnApplyWindowInsetsListener) {
            ViewCompat.setOnApplyWindowInsetsListener(view, this)
        }
    }

    /** Called when the panel slides into view. */
    open fun onShow() {}

    /** Called when the panel slides out of view. */
    open fun onHide() {}

    /** A failure reported by the panel's view model; panels that show failures override this. */
    open fun handleFailure(failure: Failure) {}

    /**
     * Takes the view out of the slider it was last shown in: the view outlives the screen's view,
     * and the next slider attaches it again.
     */
    fun detachView() {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Drops the view, which is detached from the screen it was last shown in; the next use inflates
     * a new one.
     */
    open fun destroy() {
        (binding?.root?.parent as? ViewGroup)?.removeView(binding?.root)
        binding = null
    }
}
