package com.quatenia.studio.features.broadcast.camera.chat.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenia.studio.ActivityCompanion;
import com.quatenia.studio.ActivityMessageViewHolder;
import com.quatenia.studio.ComponentHost;
import com.quatenia.studio.EmoteSpan;
import com.quatenia.studio.Function1;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.ItemDiffer;
import com.quatenia.studio.ItemViewHolder;
import com.quatenia.studio.ListAdapterBase;
import com.quatenia.studio.ListChangeListener;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.MultiRoleHandler;
import com.quatenia.studio.R;
import com.quatenia.studio.UrlImageSpan;
import com.quatenia.studio.features.SafeClickListeners;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.NoWhenBranchMatchedException;

/**
 * Shows the activity feed: system entries with a fixed logo, and chat messages with emote images
 * and a platform icon.
 */
public final class ActivityAdapter extends ListAdapterBase {

    public ActivityAdapter(Context context, Function1 listener) {
        Intrinsics.checkNotNullParameter(context, "context");

        ListChangeListener listChangeListener = new ListChangeListener(this);

        ComponentHost callback = new ComponentHost(this);

        // The diff executor is created once and shared
        synchronized (Intrinsics.diffExecutorLock) {
            // The lock stops two adapters built at the same time from each creating a pool.
            if (Intrinsics.diffExecutor == null) {
                Intrinsics.diffExecutor = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService executor = Intrinsics.diffExecutor;

        differ = new ItemDiffer(callback, new MultiRoleHandler(executor, 4));

        differ.listeners.add(listChangeListener);

        this.context = context;
        this.callbacks = listener;

        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");

        float value = 25;

        // Unit 1 is dip. 25 dp becomes the emote size in pixels, for example 50 px at density 2.0.
        this.iconSize = (int)TypedValue.applyDimension(1, value, resources.getDisplayMetrics());

        this.secondaryColor = context.getColor(R.color.colorSecondBackground);
    }

    public static final ActivityCompanion Companion = new ActivityCompanion();

    public boolean showNames;
    public final ItemDiffer differ;
    public final Context context;
    public final Function1 callbacks;
    public final int iconSize;
    public final int secondaryColor;

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ActivityMessageViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        ActivityMessageViewHolder viewHolder = (ActivityMessageViewHolder) holder;
        UserActivityMessage messageItem = ((UserActivityMessage) differ.items.get(position));
        View itemView = viewHolder.itemView;
        // Clears any click action a recycled holder kept. Only the chat-state system entry sets
        // one again.
        itemView.setOnClickListener(null);

        TextView textView = viewHolder.nameView;

        // When names are hidden the field is blanked, so a recycled view does not keep an old
        // timestamp.
        if (showNames) {
            String timestamp = (String) messageItem.timestampText.getValue();

            textView.setText(timestamp);
        } else {
            textView.setText("");
        }

        itemView.setOnClickListener(null);
        TextView title = viewHolder.titleView;
        TextView msgView = viewHolder.messageView;
        ImageView imageView = viewHolder.iconView;

        if (messageItem instanceof UserActivityMessage2) {
            title.setText(((UserActivityMessage2) messageItem).title);
            title.setTextColor(secondaryColor);
            msgView.setText(((UserActivityMessage2) messageItem).text);
            imageView.setImageResource(R.drawable.ic_logo_da);
            if (Intrinsics.areEqual(((UserActivityMessage2) messageItem).id, "ChatStateMessageId")) {
                // Only the entry with id "ChatStateMessageId" is clickable.
                SafeClickListeners.setSafeOnClickListener(itemView, new ActivityListAdapter2$onBindViewHolder$2((UserActivityMessage2) messageItem));
            }
            return;
        }

        if (messageItem instanceof UserActivityMessage_ChatMessage) {
            title.setText(((UserActivityMessage_ChatMessage) messageItem).title);
            // -1 is opaque white (0xFFFFFFFF).
            title.setTextColor(-1);

            SpannableString text = new SpannableString(((UserActivityMessage_ChatMessage) messageItem).text);

            Iterator iterator = ((UserActivityMessage_ChatMessage) messageItem).emotes.iterator();
            UserActivityMessage$ChatMessage$Platform platform = ((UserActivityMessage_ChatMessage) messageItem).platform;
            while (iterator.hasNext()) {
                EmoteSpan emote = (EmoteSpan)iterator.next();

                // Trovo emotes use the Trovo PNG path. Every other platform uses the static-cdn
                // path.
                String url = platform == UserActivityMessage$ChatMessage$Platform.Trovo
                        ? MiscUtils.concat("https://img.trovo.live/emotes/", emote.emoteId, ".png")
                        : MiscUtils.concat("https://static-cdn.jtvnw.net/emoticons/v1/", emote.emoteId, "/1.0");

                // emote.end is treated as inclusive, so a span over characters 3..7 is set as 3 to
                // 8. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
                text.setSpan(new UrlImageSpan(context, msgView, iconSize, url), emote.start, emote.end + 1, 18);
            }

            msgView.setText(text);

            int platformIcon;

            // Cases follow the Platform declaration order. The sixth constant maps to resource 0,
            // which leaves the image empty.
            switch (platform.ordinal()) {
                case 0:
                    platformIcon = R.drawable.ic_youtube;
                break;

                case 1:
                    platformIcon = R.drawable.ic_twitch;
                break;

                case 2:
                    platformIcon = R.drawable.ic_vk;
                break;

                case 3:
                    platformIcon = R.drawable.ic_ok;
                break;

                case 4:
                    platformIcon = R.drawable.ic_trovo;
                break;

                case 5:
                    platformIcon = 0;
                break;

                default:
                    throw new NoWhenBranchMatchedException();

            }

            imageView.setImageResource(platformIcon);
        }

    }

    @Override
    public final int getItemCount() {
        return differ.items.size();
    }

}
