/*
 * Describes every kind of widget the studio can place, each as a singleton object under one sealed
 * root. Each kind gives its KnownWidgetType, builds its own controller, and gives a default pixel
 * size and a localized title. createPlacement ties these together: it pairs a fresh random key
 * with a layout named by getTitle and sized by getDefaultSize. Every object is also Parcelable. It
 * writes a single int and reads it back to return the same singleton, so reference checks such as
 * those in getTitle still match after a parcel round trip.
 */
package com.quatenia.studio.features.common.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
// The widget factories and the widget data go by other names elsewhere; the aliases keep this
// file's names.
import com.quatenia.studio.FallbackWidgetHandler as AdCampaignWidgetController
import com.quatenia.studio.CameraWidgetHandler as CameraWidgetController
import com.quatenia.studio.ChatWidgetHandler as ChatWidgetController
import kotlinx.coroutines.CoroutineScope as CoroutineScopeAware
import com.quatenia.studio.DaWidgetHandler as DaWidgetController
import com.quatenia.studio.core.ImageWidgetFactory as ImageWidgetController
import com.quatenia.studio.R
import com.quatenia.studio.core.DefaultWebWidgetFactory as WebPageWidgetController
import com.quatenia.studio.core.WidgetFactory as WidgetController
import com.quatenia.studio.WidgetMeta as WidgetKey
import com.quatenia.studio.WidgetSettings as WidgetLayout
import com.quatenia.studio.WidgetItemData as WidgetPlacement
import java.util.UUID

sealed class WidgetClass : Parcelable {

    /**
     * BuiltIn and Da pass this through their constructors, while AdCampaign and Unknown return it
     * from a getter; every concrete object has exactly one value.
     */
    abstract val type: KnownWidgetType
    /**
     * Each call builds a new controller and hands it the widget class itself as well as the
     * context and scope, so several controllers may exist for the same singleton.
     */
    abstract fun createController(context: Context, scopeAware: CoroutineScopeAware): WidgetController
    
    /**
     * getDimensionPixelSize turns the dimension resources into whole pixels for the current
     * density, so the result varies by device; Camera, Stickers, Roulette and RouletteControl
     * replace it.
     */
    open fun getDefaultSize(context: Context): Size {
        val width = context.resources.getDimensionPixelSize(R.dimen.default_widget_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.default_widget_height)
        return Size(width, height)
    }

    /**
     * The when is an expression over a sealed type, so it must stay exhaustive: adding a new
     * subclass fails to compile until it gets a title here. Objects are matched by equality and
     * Unknown by type. The string is resolved in the context's current locale at call time.
     */
    fun getTitle(context: Context) = context.getString(
        when (this) {
            BuiltIn.Camera -> R.string.camera
            BuiltIn.Image -> R.string.picture
            BuiltIn.WebPage -> R.string.web_source
            BuiltIn.Chat -> R.string.widget_class_chat
            Da.Corona -> R.string.widget_class_corona
            Da.DaAlert -> R.string.widget_class_alerts
            Da.Goal -> R.string.widget_class_goals
            Da.Media -> R.string.widget_class_media
            Da.Stats -> R.string.widget_class_stats
            Da.Stickers -> R.string.widget_class_stickers
            Da.Roulette -> R.string.widget_class_roulette
            Da.RouletteControl -> R.string.widget_class_roulettegoal
            AdCampaign -> R.string.widget_class_ad_campaign
            is Unknown -> R.string.widget_class_unknown
        }
    )

    /**
     * Called once per new widget instance; the result carries no link back to this method, so
     * later size or title changes do not touch existing placements.
     */
    fun createPlacement(context: Context): WidgetPlacement {
        // A random UUID per call gives each placement a distinct key even when the same widget
        // class is added twice.
        val widgetKey = WidgetKey(UUID.randomUUID().toString(), this)
        val defaultSize = getDefaultSize(context)
        // Width and height are stored as floats in pixels, and the name is the already resolved
        // title string rather than a resource id.
        val layout = WidgetLayout(
            name = getTitle(context),
            width = defaultSize.width.toFloat(),
            height = defaultSize.height.toFloat()
        )

        return WidgetPlacement(widgetKey, layout)
    }

    /**
     * Groups the widgets with their own controller types; each nested object fixes its
     * KnownWidgetType through this constructor.
     */
    sealed class BuiltIn(override val type: KnownWidgetType) : WidgetClass() {

        object Camera : BuiltIn(KnownWidgetType.Camera) {
            override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
                CameraWidgetController(context, this, scopeAware)
            /**
             * Fixed raw pixels rather than a dimension resource, so unlike the base size this is
             * not scaled by screen density.
             */
            override fun getDefaultSize(context: Context): Size {
                return Size(360, 640)
            }
            override fun describeContents(): Int = 0
            /**
             * Only a single int is written, and no widget state goes into the parcel; the same
             * pattern repeats in every object below.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Camera> {
                // apply returns the singleton itself, so unparceling never makes a second
                // instance. The int is read only to keep the parcel position in step with
                // writeToParcel, and its value is not checked.
                override fun createFromParcel(parcel: Parcel) = Camera.apply {
                    parcel.readInt()
                }
                // Returns an empty array of the requested length, which the caller fills.
                override fun newArray(size: Int) = arrayOfNulls<Camera>(size)
            }
        }

        object Image : BuiltIn(KnownWidgetType.Image) {
            override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
                ImageWidgetController(context, this, scopeAware)
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Image> {
                override fun createFromParcel(parcel: Parcel) = Image.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Image>(size)
            }
        }

        object WebPage : BuiltIn(KnownWidgetType.WebPage) {
            override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
                WebPageWidgetController(context, this, scopeAware)
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<WebPage> {
                override fun createFromParcel(parcel: Parcel) = WebPage.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<WebPage>(size)
            }
        }

        object Chat : BuiltIn(KnownWidgetType.Chat) {
            override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
                ChatWidgetController(context, this, scopeAware)
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Chat> {
                override fun createFromParcel(parcel: Parcel) = Chat.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Chat>(size)
            }
        }

    }

    /**
     * All Da widgets share the single controller type defined below and differ by type and path;
     * isAlert is only a constructor parameter and is not stored as a property.
     */
    sealed class Da(override val type: KnownWidgetType, val path: String, isAlert: Boolean = false) : WidgetClass() {

        /**
         * Uses the default false for isAlert, as do Media, Stats, Stickers and both roulette
         * objects.
         */
        object Corona : Da(KnownWidgetType.Corona, "/dashboard/corona") {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Corona> {
                override fun createFromParcel(parcel: Parcel) = Corona.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Corona>(size)
            }
        }

        /**
         * One of two objects that pass true for isAlert, together with Goal.
         */
        object DaAlert : Da(KnownWidgetType.DaAlert, "/dashboard/alert-widget", true) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<DaAlert> {
                override fun createFromParcel(parcel: Parcel) = DaAlert.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<DaAlert>(size)
            }
        }

        object Goal : Da(KnownWidgetType.Goal, "/dashboard/donation-goal", true) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Goal> {
                override fun createFromParcel(parcel: Parcel) = Goal.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Goal>(size)
            }
        }

        object Media : Da(KnownWidgetType.Media, "/dashboard/media") {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Media> {
                override fun createFromParcel(parcel: Parcel) = Media.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Media>(size)
            }
        }

        object Stats : Da(KnownWidgetType.Stats, "/dashboard/instream-stats") {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Stats> {
                override fun createFromParcel(parcel: Parcel) = Stats.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Stats>(size)
            }
        }

        object Stickers : Da(KnownWidgetType.Stickers, "/dashboard/sticker") {
            /**
             * The suppression covers the deprecated defaultDisplay used below.
             */
            @Suppress("DEPRECATION")
            override fun getDefaultSize(context: Context): Size {
                // getRealMetrics fills the full physical display size, including system bar areas.
                val displaySize = DisplayMetrics()
                // The !! throws if the window service is unavailable from this context.
                context.getSystemService(WindowManager::class.java)!!.defaultDisplay.getRealMetrics(displaySize)
                // Taking the larger side as width and the smaller as height always gives a
                // landscape size, whatever the current rotation. For example, a portrait 1080 by
                // 2400 display yields Size(2400, 1080).
                val width = maxOf(displaySize.widthPixels, displaySize.heightPixels)
                val height = minOf(displaySize.widthPixels, displaySize.heightPixels)
                return Size(width, height)
            }
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Stickers> {
                override fun createFromParcel(parcel: Parcel) = Stickers.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Stickers>(size)
            }
        }

        object Roulette : Da(KnownWidgetType.Roulette, "/dashboard/roulette") {
            /**
             * Sized from its own dimension resources instead of the shared default widget ones.
             */
            override fun getDefaultSize(context: Context) = Size(
                context.resources.getDimensionPixelSize(R.dimen.default_roulette_width),
                context.resources.getDimensionPixelSize(R.dimen.default_roulette_height)
            )
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<Roulette> {
                override fun createFromParcel(parcel: Parcel) = Roulette.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<Roulette>(size)
            }
        }

        /**
         * Shares its path with Roulette, so only type and the title tell the two apart; its size
         * comes from separate roulette goal dimensions.
         */
        object RouletteControl : Da(KnownWidgetType.RouletteControl, "/dashboard/roulette") {
            override fun getDefaultSize(context: Context) = Size(
                context.resources.getDimensionPixelSize(R.dimen.default_roulette_goal_width),
                context.resources.getDimensionPixelSize(R.dimen.default_roulette_goal_height)
            )
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
            @JvmField final val CREATOR = object : Parcelable.Creator<RouletteControl> {
                override fun createFromParcel(parcel: Parcel) = RouletteControl.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int) = arrayOfNulls<RouletteControl>(size)
            }
        }

        /**
         * Declared once for the whole Da family; it passes the concrete object as this, which is
         * all that distinguishes one Da controller from another.
         */
        override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
            DaWidgetController(context, this, scopeAware)

        companion object {

        }

    }

    /**
     * Not part of BuiltIn or Da, so it supplies type through a getter and builds its own
     * controller type.
     */
    object AdCampaign : WidgetClass() {
        override val type: KnownWidgetType
            get() = KnownWidgetType.AdCampaign
        override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
            AdCampaignWidgetController(context, this, scopeAware)
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
        @JvmField final val CREATOR = object : Parcelable.Creator<AdCampaign> {
            override fun createFromParcel(parcel: Parcel) = AdCampaign.apply {
                parcel.readInt()
            }
            override fun newArray(size: Int) = arrayOfNulls<AdCampaign>(size)
        }
    }

    /**
     * Matched in getTitle by type rather than equality, and it builds the same controller type as
     * AdCampaign.
     */
    object Unknown : WidgetClass() {
        override val type: KnownWidgetType
            get() = KnownWidgetType.Unknown
        override fun createController(context: Context, scopeAware: CoroutineScopeAware) =
            AdCampaignWidgetController(context, this, scopeAware)
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
        @JvmField final val CREATOR = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel) = Unknown.apply {
                parcel.readInt()
            }
            override fun newArray(size: Int) = arrayOfNulls<Unknown>(size)
        }
    }

    companion object

}
