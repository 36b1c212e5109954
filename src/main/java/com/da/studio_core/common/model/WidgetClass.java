/*
 * Describes every kind of studio widget as a Parcelable class with one shared INSTANCE per
 * subclass. Each subclass supplies the WidgetFactory that builds the live widget, its
 * KnownWidgetType and a default pixel size, and the base class combines these into a localized
 * label and a fresh WidgetItemData with a random id. Da subclasses add a dashboard path and all
 * use DaWidgetHandler, BuiltIn subclasses choose their own handler, and AdCampaign and Unknown use
 * FallbackWidgetHandler. Parcels carry only a marker int; each matching Creator returns INSTANCE,
 * so identity holds across a round trip.
 */
package com.da.studio_core.common.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.WindowManager;

import com.quatenia.studio.Fo;
import com.quatenia.studio.R;
import com.quatenia.studio.Tb;
import com.quatenia.studio.WidgetItemData;
import com.quatenia.studio.WidgetMeta;
import com.quatenia.studio.WidgetSettings;
import com.quatenia.studio.CameraWidgetHandler;
import com.quatenia.studio.ChatWidgetHandler;
import com.quatenia.studio.DaWidgetHandler;
import com.quatenia.studio.FallbackWidgetHandler;
import com.quatenia.studio.core.BuiltInWidgetFactory;
import com.quatenia.studio.core.ImageWidgetFactory;
import com.quatenia.studio.core.WidgetFactory;

import java.util.UUID;

/**
 * No subclass shown overrides equals, so comparisons such as those in getLabel test object
 * identity; an object made through a public constructor rather than taken from INSTANCE matches
 * none of the singletons.
 */
public abstract class WidgetClass implements Parcelable {
    /**
     * Every subclass shown passes the context, itself and coroutineScope unchanged to the handler
     * it constructs, and builds a new handler on each call.
     */
    public abstract WidgetFactory createWidget(Context context, Tb coroutineScope);

    /**
     * Reads width and height from dimension resources, so the pixel values follow screen density
     * and resource qualifiers; Camera, Stickers, Roulette and RouletteControl replace this, while
     * every other class keeps it.
     */
    public Size getDefaultSize(Context context) {
        Fo.p(context, "context");
        return new Size(context.getResources().getDimensionPixelSize(R.dimen.default_widget_width), context.getResources().getDimensionPixelSize(R.dimen.default_widget_height));
    }

    public abstract KnownWidgetType getWidgetType();

    /**
     * Checks this against each singleton in a fixed order and returns the first matching string
     * resource; anything that matches none, including Unknown itself and any separately built
     * instance, gets widget_class_unknown, so a new subclass needs its own branch to get a proper
     * label.
     */
    public final String getLabel(Context context) {
        String string;
        Fo.p(context, "context");
        if (equals(BuiltIn.Camera.INSTANCE)) {
            string = context.getString(R.string.camera);
        } else if (equals(BuiltIn.Image.INSTANCE)) {
            string = context.getString(R.string.picture);
        } else if (equals(BuiltIn.WebPage.INSTANCE)) {
            string = context.getString(R.string.web_source);
        } else if (equals(BuiltIn.Chat.INSTANCE)) {
            string = context.getString(R.string.widget_class_chat);
        } else if (equals(Da.Corona.INSTANCE)) {
            string = context.getString(R.string.widget_class_corona);
        } else if (equals(Da.DaAlert.INSTANCE)) {
            string = context.getString(R.string.widget_class_alerts);
        } else if (equals(Da.Goal.INSTANCE)) {
            string = context.getString(R.string.widget_class_goals);
        } else if (equals(Da.Media.INSTANCE)) {
            string = context.getString(R.string.widget_class_media);
        } else if (equals(Da.Stats.INSTANCE)) {
            string = context.getString(R.string.widget_class_stats);
        } else if (equals(Da.Stickers.INSTANCE)) {
            string = context.getString(R.string.widget_class_stickers);
        } else if (equals(Da.Roulette.INSTANCE)) {
            string = context.getString(R.string.widget_class_roulette);
        } else if (equals(Da.RouletteControl.INSTANCE)) {
            string = context.getString(R.string.widget_class_roulettegoal);
        } else if (equals(AdCampaign.INSTANCE)) {
            string = context.getString(R.string.widget_class_ad_campaign);
        } else {
            string = context.getString(R.string.widget_class_unknown);
        }
        Fo.o(string, "context.getString(\n     …n\n            }\n        )");
        return string;
    }

    /**
     * Each call makes a new random UUID, so two calls for the same class give items with different
     * ids. Label and size come from getLabel and getDefaultSize with the same context; for Camera
     * the settings get width 360 and height 640 whatever the density.
     */
    public final WidgetItemData createInfo(Context context) {
        Fo.p(context, "context");
        String randomUUID = UUID.randomUUID().toString();
        Fo.o(randomUUID, "randomUUID().toString()");
        WidgetMeta widgetMeta = new WidgetMeta(randomUUID, this);
        Size defaultSize = getDefaultSize(context);
        // WidgetSettings receives the label, a null second argument, then the width and height in
        // pixels taken from defaultSize.
        return new WidgetItemData(widgetMeta, new WidgetSettings(getLabel(context), null, defaultSize.getWidth(), defaultSize.getHeight(), 15614));
    }

    /**
     * Widgets backed by a dashboard page: each stores its type and a path, and createWidget always
     * builds a DaWidgetHandler around the instance. Roulette and RouletteControl share one path,
     * so only widgetType tells them apart.
     */
    public static abstract class Da extends WidgetClass {
        public final KnownWidgetType widgetType;
        public final String path;

        public Da(KnownWidgetType knownWidgetType, String str) {
            this.widgetType = knownWidgetType;
            this.path = str;
        }

        @Override
        public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
            // The handler receives the instance itself, giving it access to both widgetType and
            // path.
            return new DaWidgetHandler(context, this, coroutineScope);
        }

        @Override
        public final KnownWidgetType getWidgetType() {
            return this.widgetType;
        }

        
        /**
         * Alert widget; like every Da subclass it has no state beyond the type and path fixed in
         * INSTANCE, which is why a marker int is enough to parcel it.
         */
        public static final class DaAlert extends Da implements Parcelable {
            public static final DaAlert INSTANCE = new DaAlert(KnownWidgetType.DaAlert, "/dashboard/alert-widget");
            /**
             * Android finds the creator through a public static field named CREATOR, so this name
             * must not change.
             */
            public static final Parcelable.Creator<DaAlert> CREATOR = new DaAlertCreator();

            public DaAlert(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                // Zero means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                // Writes only the marker 1; DaAlertCreator reads exactly this one int, and the two
                // must stay in step or later values in a shared parcel would be read from the
                // wrong position.
                out.writeInt(1);
            }
        }

        
        /**
         * Donation goal widget, parcelled through GoalCreator the same way as DaAlert.
         */
        public static final class Goal extends Da implements Parcelable {
            public static final Goal INSTANCE = new Goal(KnownWidgetType.Goal, "/dashboard/donation-goal");
            public static final Parcelable.Creator<Goal> CREATOR = new GoalCreator();

            public Goal(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Uses the base default size and DaWidgetHandler; its label comes from
         * widget_class_corona.
         */
        public static final class Corona extends Da implements Parcelable {
            public static final Corona INSTANCE = new Corona(KnownWidgetType.Corona, "/dashboard/corona");
            public static final Parcelable.Creator<Corona> CREATOR = new CoronaCreator();

            public Corona(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Media widget, parcelled through MediaCreator, which hands back INSTANCE.
         */
        public static final class Media extends Da implements Parcelable {
            public static final Media INSTANCE = new Media(KnownWidgetType.Media, "/dashboard/media");
            public static final Parcelable.Creator<Media> CREATOR = new MediaCreator();

            public Media(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Stats widget with the base default size; its label resource is widget_class_stats.
         */
        public static final class Stats extends Da implements Parcelable {
            public static final Stats INSTANCE = new Stats(KnownWidgetType.Stats, "/dashboard/instream-stats");
            public static final Parcelable.Creator<Stats> CREATOR = new StatsCreator();

            public Stats(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * The only Da widget that sizes itself from the display instead of from dimension
         * resources.
         */
        public static final class Stickers extends Da implements Parcelable {
            public static final Stickers INSTANCE = new Stickers(KnownWidgetType.Stickers, "/dashboard/sticker");
            public static final Parcelable.Creator<Stickers> CREATOR = new StickersCreator();

            public Stickers(KnownWidgetType type, String s) {
                super(type, s);
            }

            // Landscape size of the full screen: the longer side is the width.
            @Override 
            public final Size getDefaultSize(Context context) {
                Fo.p(context, "context");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics reports the whole display, including areas taken by system bars,
                // rather than the app window.
                context.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(displayMetrics);
                // For a portrait display of 1080 by 2340 pixels this gives Size(2340, 1080); the
                // same panel held in landscape gives the same size.
                return new Size(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels), Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Roulette wheel widget with its own default size from the roulette dimension resources.
         */
        public static final class Roulette extends Da implements Parcelable {
            public static final Roulette INSTANCE = new Roulette(KnownWidgetType.Roulette, "/dashboard/roulette");
            public static final Parcelable.Creator<Roulette> CREATOR = new RouletteCreator();

            public Roulette(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final Size getDefaultSize(Context context) {
                Fo.p(context, "context");
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.default_roulette_width);
                int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.default_roulette_height);
                return new Size(dimensionPixelSize, dimensionPixelSize2);
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Shares its path with Roulette but has its own type, creator, label and default size, so
         * code must tell the two apart by class or widgetType, not by path.
         */
        public static final class RouletteControl extends Da implements Parcelable {
            public static final RouletteControl INSTANCE = new RouletteControl(KnownWidgetType.RouletteControl, "/dashboard/roulette");
            public static final Parcelable.Creator<RouletteControl> CREATOR = new RouletteControlCreator();

            public RouletteControl(KnownWidgetType type, String s) {
                super(type, s);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final Size getDefaultSize(Context context) {
                Fo.p(context, "context");
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.default_roulette_goal_width);
                // Uses the roulette_goal dimensions, not the roulette ones, so the two widgets
                // start at different sizes when those resources differ.
                int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.default_roulette_goal_height);
                return new Size(dimensionPixelSize, dimensionPixelSize2);
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }
    }

    
    /**
     * Neither a Da nor a BuiltIn widget: it has no path, and createWidget uses
     * FallbackWidgetHandler, as Unknown does.
     */
    public static final class AdCampaign extends WidgetClass implements Parcelable {
        public static final AdCampaign INSTANCE = new AdCampaign();
        public static final Parcelable.Creator<AdCampaign> CREATOR = new AdCampaignCreator();

        @Override
        public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
            return new FallbackWidgetHandler(context, this, coroutineScope);
        }

        @Override
        public final KnownWidgetType getWidgetType() {
            return KnownWidgetType.AdCampaign;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Fo.p(out, "out");
            // Same single marker int as every other subclass; AdCampaignCreator consumes it and
            // returns INSTANCE.
            out.writeInt(1);
        }
    }

    
    /**
     * Catch-all class; its label comes from the final else branch of getLabel, since no earlier
     * branch tests for it.
     */
    public static final class Unknown extends WidgetClass implements Parcelable {
        public static final Unknown INSTANCE = new Unknown();
        public static final Parcelable.Creator<Unknown> CREATOR = new UnknownCreator();

        @Override
        public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
            return new FallbackWidgetHandler(context, this, coroutineScope);
        }

        @Override
        public final KnownWidgetType getWidgetType() {
            return KnownWidgetType.Unknown;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Fo.p(out, "out");
            out.writeInt(1);
        }
    }

    /**
     * Widgets without a path: this base stores only the type, and each subclass picks its own
     * handler in createWidget.
     */
    public static abstract class BuiltIn extends WidgetClass {
        public final KnownWidgetType widgetType;

        public BuiltIn(KnownWidgetType knownWidgetType) {
            this.widgetType = knownWidgetType;
        }

        @Override
        public final KnownWidgetType getWidgetType() {
            return this.widgetType;
        }

        
        /**
         * Camera widget hosted by CameraWidgetHandler with a fixed default size.
         */
        public static final class Camera extends BuiltIn implements Parcelable {
            public static final Camera INSTANCE = new Camera(KnownWidgetType.Camera);
            public static final Parcelable.Creator<Camera> CREATOR = new CameraCreator();

            public Camera(KnownWidgetType type) {
                super(type);
            }

            @Override 
            public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
                return new CameraWidgetHandler(context, this, coroutineScope);
            }

            @Override 
            public final Size getDefaultSize(Context context) {
                Fo.p(context, "context");
                // Fixed 360 by 640 pixels, a 9:16 portrait frame; unlike the base default it
                // ignores density and resources, so it is the same on every device.
                return new Size(360, 640);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Image widget, built by ImageWidgetFactory and sized by the base default.
         */
        public static final class Image extends BuiltIn implements Parcelable {
            public static final Image INSTANCE = new Image(KnownWidgetType.Image);
            public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

            public Image(KnownWidgetType type) {
                super(type);
            }

            @Override 
            public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
                return new ImageWidgetFactory(context, this, coroutineScope);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Web page widget built by BuiltInWidgetFactory and sized by the base default.
         */
        public static final class WebPage extends BuiltIn implements Parcelable {
            public static final WebPage INSTANCE = new WebPage(KnownWidgetType.WebPage);
            public static final Parcelable.Creator<WebPage> CREATOR = new WebPageCreator();

            public WebPage(KnownWidgetType type) {
                super(type);
            }

            @Override 
            public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
                return new BuiltInWidgetFactory(context, this, coroutineScope);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }

        
        /**
         * Chat widget hosted by ChatWidgetHandler and sized by the base default.
         */
        public static final class Chat extends BuiltIn implements Parcelable {
            public static final Chat INSTANCE = new Chat(KnownWidgetType.Chat);
            public static final Parcelable.Creator<Chat> CREATOR = new ChatCreator();

            public Chat(KnownWidgetType type) {
                super(type);
            }

            @Override 
            public final WidgetFactory createWidget(Context context, Tb coroutineScope) {
                return new ChatWidgetHandler(context, this, coroutineScope);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel out, int flags) {
                Fo.p(out, "out");
                out.writeInt(1);
            }
        }
    }
}
