/*
 * Shows a feed of user activity messages in a RecyclerView. Lists arrive through setActivities
 * into an AsyncListDiffer, which compares them using Companion as the item callback and applies
 * the changes to this adapter. After each list is in place, the listener receives the new size.
 * Binding draws system messages with the app logo and secondary colour, and chat messages with a
 * white title, inline emote images and a platform icon; showTime decides whether the name view
 * shows a timestamp.
 */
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

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.ActivityCompanion;
import com.quatenia.studio.ActivityMessageViewHolder;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.R;
import com.quatenia.studio.UrlImageSpan;
import com.quatenia.studio.features.SafeClickKt;
import com.quatenia.studio.features.broadcast.camera.activity.CentrifugaWrapper.Emote;
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityMessage;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityAdapter extends RecyclerView.Adapter<ActivityMessageViewHolder> {

    public ActivityAdapter(Context context, Function1<Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(context, "context");

        // After each new list is in place the listener gets its size, so the feed can follow the
        // newest message.
        AsyncListDiffer.ListListener<UserActivityMessage> listChangeListener =
                (previousList, currentList) -> listener.invoke(currentList.size());

        // Turns the differ's insert, remove, move and change results into this adapter's notify
        // calls.
        AdapterListUpdateCallback callback = new AdapterListUpdateCallback(this);

        // The diff executor (two threads) is created once and shared by every adapter: the
        // config's builder does that when it is given none.
        differ = new AsyncListDiffer<>(callback, new AsyncDifferConfig.Builder<>(Companion).build());

        differ.addListListener(listChangeListener);

        this.context = context;
        this.callbacks = listener;

        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");

        float value = 25;

        // Unit 1 is COMPLEX_UNIT_DIP, so 25 dp is converted to pixels for the emote images. At
        // density 2.625 that is 65.625, truncated to 65.
        this.iconSize = (int)TypedValue.applyDimension(1, value, resources.getDisplayMetrics());

        this.secondaryColor = context.getColor(R.color.colorSecondBackground);
    }

    public static final ActivityCompanion Companion = new ActivityCompanion();

    /**
     * Read only while binding, so a change shows on a row only once that row is bound again.
     */
    public boolean showTime;
    /**
     * Its current list is what getItemCount and onBindViewHolder read.
     */
    public final AsyncListDiffer<UserActivityMessage> differ;
    public final Context context;
    public final Function1<Integer, Unit> callbacks;
    public final int iconSize;
    public final int secondaryColor;

    @Override
    public final ActivityMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ActivityMessageViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(ActivityMessageViewHolder holder, int position) {
        ActivityMessageViewHolder viewHolder = holder;
        UserActivityMessage messageItem = differ.getCurrentList().get(position);
        View itemView = viewHolder.itemView;
        // Holders are reused, so any listener left by an earlier clickable message is cleared
        // before this item decides whether it gets one.
        itemView.setOnClickListener(null);

        TextView textView = viewHolder.nameView;

        if (showTime) {
            String timestamp = messageItem.getTimestampText();

            textView.setText(timestamp);
        } else {
            textView.setText("");
        }

        itemView.setOnClickListener(null);
        TextView title = viewHolder.titleView;
        TextView msgView = viewHolder.messageView;
        ImageView imageView = viewHolder.iconView;

        if (messageItem instanceof UserActivityMessage.SystemMessage) {
            title.setText(((UserActivityMessage.SystemMessage) messageItem).getTitle());
            title.setTextColor(secondaryColor);
            msgView.setText(((UserActivityMessage.SystemMessage) messageItem).getMessage());
            imageView.setImageResource(R.drawable.ic_logo_da);
            // Only the system message with this id becomes clickable; all other messages are left
            // with no listener.
            if (Intrinsics.areEqual(((UserActivityMessage.SystemMessage) messageItem).getId(), "ChatStateMessageId")) {
                SafeClickKt.safeOnClickListener(itemView, new MessageClickListener((UserActivityMessage.SystemMessage) messageItem));
            }
            return;
        }

        if (messageItem instanceof UserActivityMessage.ChatMessage) {
            title.setText(((UserActivityMessage.ChatMessage) messageItem).getTitle());
            // -1 is 0xFFFFFFFF, opaque white. It is set on every bind because a reused holder may
            // still carry the secondary colour.
            title.setTextColor(-1);

            SpannableString text = new SpannableString(((UserActivityMessage.ChatMessage) messageItem).getMessage());

            Iterator<Emote> iterator = ((UserActivityMessage.ChatMessage) messageItem).getEmotes().iterator();
            UserActivityMessage.ChatMessage.Platform platform = ((UserActivityMessage.ChatMessage) messageItem).getPlatform();
            while (iterator.hasNext()) {
                Emote emote = iterator.next();

                // The Trovo constant uses a pattern ending in .png, and every other platform uses
                // the second pattern with /1.0 after the path.
                String url = platform == UserActivityMessage.ChatMessage.Platform.Trovo
                        ? "https://img.trovo.live/emotes/" + emote.getPath() + ".png"
                        : "https://static-cdn.jtvnw.net/emoticons/v1/" + emote.getPath() + "/1.0";

                // The end passed to setSpan is exclusive, hence getEndSymbol() + 1; flag 18 is
                // SPAN_INCLUSIVE_INCLUSIVE. Example: an emote over characters 4 to 7 spans [4, 8).
                text.setSpan(new UrlImageSpan(context, msgView, iconSize, url), emote.getStartSymbol(), emote.getEndSymbol() + 1, 18);
            }

            msgView.setText(text);

            int platformIcon;

            // Icons follow the order of the Platform ordinals, so reordering those constants
            // changes which icon each platform gets. Ordinal 5 sets resource 0, which leaves the
            // image view empty.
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
        return differ.getCurrentList().size();
    }

    /** Shows a new list of messages; the differ works out the changes off the main thread. */
    public final void setActivities(List<UserActivityMessage> activities) {
        // AsyncListDiffer ignores a list that is the same instance as its current one, so callers
        // must pass a new list object for changes to show.
        differ.submitList(activities);
    }

}
