/*
 * Holds the settings for a YouTube broadcast request and turns them into a RequestBody of
 * parameters plus a platform-data type. An existing upcoming broadcast takes precedence and
 * produces a schedule-start request. Otherwise, a missing date yields a request to start a new
 * broadcast, and a present date yields a request to schedule one. equals, hashCode and toString
 * cover every field, including the mutable image.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;

import com.da.core_data.services.model.UpcomingBroadcastDto;
import com.da.studio_core.common.repository.DasRepository$AdditionalParam$Latency;
import com.da.studio_core.common.repository.DasRepository$PlatformSpecificData$Type;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.e;

public final class YouTubeBroadcastRequest extends BroadcastRequest {
    public final UpcomingBroadcastDto broadcast;
    public final String categoryId;
    public final Long date;
    public final boolean forChildren;
    /**
     * This is the only mutable field and it takes part in equals and hashCode, so changing it
     * alters equality and hash after construction.
     */
    public Bitmap imageFile = null;
    public final DasRepository$AdditionalParam$Latency latency;

    /**
     * Bit 0x10 of mask forces the broadcast to null whatever argument is passed; other bits are
     * ignored.
     */
    public YouTubeBroadcastRequest(Long date, String videoCategoryId, boolean forChildren, DasRepository$AdditionalParam$Latency latency, UpcomingBroadcastDto upcomingBroadcastDto, int mask) {
        if ((mask & 0x10) != 0) {
            upcomingBroadcastDto = null;
        }
        this.date = date;
        this.categoryId = videoCategoryId;
        this.forChildren = forChildren;
        this.latency = latency;
        this.broadcast = upcomingBroadcastDto;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof YouTubeBroadcastRequest)) {
            return false;
        }
        YouTubeBroadcastRequest youTubeBroadcastRequest = (YouTubeBroadcastRequest) obj;
        // forChildren and latency are compared with ==, and the remaining fields through Fo.g.
        if (!Fo.g(this.date, youTubeBroadcastRequest.date) || !Fo.g(this.categoryId, youTubeBroadcastRequest.categoryId) || this.forChildren != youTubeBroadcastRequest.forChildren || this.latency != youTubeBroadcastRequest.latency || !Fo.g(this.broadcast, youTubeBroadcastRequest.broadcast) || !Fo.g(this.imageFile, youTubeBroadcastRequest.imageFile)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields with a multiplier of 31, counting a null date, broadcast or image as 0
     * and forChildren as 1 or 0; latency is dereferenced, so it must be non-null here.
     */
    public int hashCode() {
        Long date = this.date;
        int hashStringMix = MiscUtils.hashStringMix((date == null ? 0 : date.hashCode()) * 31, 31, this.categoryId);
        boolean forChildren = this.forChildren;
        int i = 0;
        if (forChildren) {
            i = 1;
        }
        int hashCode = (this.latency.hashCode() + ((hashStringMix + i) * 31)) * 31;
        UpcomingBroadcastDto upcomingBroadcastDto = this.broadcast;
        Bitmap imageFile = this.imageFile;
        return ((hashCode + (upcomingBroadcastDto == null ? 0 : upcomingBroadcastDto.hashCode())) * 31) + (imageFile != null ? imageFile.hashCode() : 0);
    }

    public String toString() {
        return "YouTube(date=" + this.date + ", videoCategoryId=" + this.categoryId + ", forChildren=" + this.forChildren + ", latency=" + this.latency + ", upcomingBroadcastDto=" + this.broadcast + ", imageFile=" + this.imageFile + ')';
    }

    @Override // com.quatenia.studio.BroadcastRequest
    public Bitmap getImageFile() {
        return this.imageFile;
    }

    @Override // com.quatenia.studio.BroadcastRequest
    public RequestBody buildRequest() {
        Map params;
        DasRepository$PlatformSpecificData$Type broadcast;
        // A present broadcast wins over both other cases and sends only its id and the formatted
        // date, ignoring category, latency and the children flag.
        if (this.broadcast != null) {
            String format = ScheduleDateFormat.FORMATTER.format(this.date);
            params = e.e0(new Pair("type", Fo.d("upcoming")), new Pair("broadcast_id", Fo.d(this.broadcast.id)), new Pair("scheduled_start_time", Fo.d(format)));
            return new RequestBody(params, DasRepository$PlatformSpecificData$Type.StartSchedule);
        }
        // Without a date, a new broadcast is started immediately and no scheduled_start_time is
        // sent.
        if (this.date == null) {
            params = e.e0(new Pair("type", Fo.d("new")), new Pair("category_id", Fo.d(this.categoryId)), new Pair("latency", Fo.d(this.latency.getValue())), new Pair("is_made_for_kids", new wp(Boolean.valueOf(this.forChildren), false)));
            broadcast = DasRepository$PlatformSpecificData$Type.StartNew;
        }
        else {
            // With a date, the same new-broadcast fields are sent together with the formatted
            // start time, under the Schedule type.
            params = e.e0(new Pair("type", Fo.d("new")), new Pair("category_id", Fo.d(this.categoryId)), new Pair("is_made_for_kids", new wp(Boolean.valueOf(this.forChildren), false)), new Pair("latency", Fo.d(this.latency.getValue())), new Pair("scheduled_start_time", Fo.d(ScheduleDateFormat.FORMATTER.format(this.date))));
            broadcast = DasRepository$PlatformSpecificData$Type.Schedule;
        }
        return new RequestBody(params, broadcast);
    }
}
