/*
 * Builds a full-screen dialog that shows information about the app. Construction inflates the
 * about layout and checks that four child views exist. It then sets the inflated root as the
 * content, sets the title, writes a fixed build text and makes one row open a web view. Kodein is
 * found through the closest context, with no trigger and AnyKodeinContext as the context.
 */
package com.quatenia.studio

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.da.core_ui.FullscreenDialog
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

public class AboutAppSettingsActivity(
    context: Context
) : FullscreenDialog(
      context,
      true
), KodeinAware {
  override val kodeinTrigger: KodeinTrigger?
    get() = null

  override val kodeinContext: KodeinContext<*>
    get() = AnyKodeinContext

  /**
   * Taken from the nearest Kodein container reachable through the dialog's context.
   */
  override val kodein: Kodein by closestKodein()

  init {
    // Inflated with no parent and attachToRoot false, so the root stays detached until
    // setContentView adopts it.
    val view = layoutInflater.inflate(R.layout.fragment_about_app_settings, null, false)
    bindViews(context, view)
  }

  /**
   * Each lookup throws NullPointerException naming the missing id by its resource name, so a
   * layout lacking any of the four views fails while the dialog is being constructed; the
   * container and footer are only checked, never used.
   */
  private fun bindViews(context: Context, view: View) {
    val buildInfo = ViewBindings.findChildViewById<TextView>(view, R.id.about_app_build_info)
    if (buildInfo == null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.about_app_build_info))
    }
    val buildInfoContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.about_app_build_info_container)
    if (buildInfoContainer == null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.about_app_build_info_container))
    }
    val footer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.about_app_footer)
    if (footer == null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.about_app_footer))
    }
    val privatePolicy = ViewBindings.findChildViewById<FrameLayout>(view, R.id.about_app_private_policy)
    if (privatePolicy == null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.about_app_private_policy))
    }
    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    val aboutAppSettings = view as ConstraintLayout
    setContentView(aboutAppSettings)
    val title = context.resources.getString(R.string.about_app_settings)
    updateTitle(title)
    buildInfo.text = "1.2.15, Build b1785042 #739f8a6"
    // Every tap creates and shows a new WebViewActivity with the dialog's context and a fixed
    // address.
    privatePolicy.setOnClickListener { WebViewActivity(context, "https://www.service.example/privacy-policy").show() }
  }
}
