/*
 * As a Runnable, resolves a device identifier and hands it to the callback through
 * DeviceIdManager.deliver, which each path calls exactly once. It tries, in order, the value the
 * manager already holds, the stored cache, the advertising id, the vendor id and finally a
 * platform-specific fallback. Each accepted value is kept in the manager's udid field, and
 * notifyOnly is passed on unchanged.
 */
package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

import java.util.UUID;

public final class OpenUdidRetriever implements Runnable {
    public final DeviceIdManager retriever;
    public final StringCallback callback;
    public final boolean notifyOnly;
    public final Context context;

    public OpenUdidRetriever(DeviceIdManager retriever, StringCallback callback, boolean notifyOnly, Context context) {
        this.retriever = retriever;
        this.callback = callback;
        this.notifyOnly = notifyOnly;
        this.context = context;
    }

    @Override
    public void run() {
        if (this.retriever.udid != null) {
            DeviceIdManager.deliver(this.callback, this.retriever.udid, this.notifyOnly);
        } else {
            this.retriever.pending.getClass();

            PreferenceFile storage = PreferenceFile.open("open_udid_cache");
            // The cache is read under openUdid first and then under a second key. A value found
            // only under the second key is written back with saveOpenUdid.
            String udid = storage.prefs.getString("openUdid", null);
            if (udid == null) {
                udid = storage.prefs.getString("", null);
                if (udid != null) {
                    PendingQueue.saveOpenUdid(udid);
                }
            }

            // A stored value is used only if it is absent from IdProvider.invalidIds.
            if (udid != null && !IdProvider.invalidIds.contains(udid)) {
                this.retriever.udid = udid;
                MRGSLog.vp(MiscUtils.newBuilderPair("", "#retrieveOpenUDID, was restored from storage: ").append(this.retriever.udid).toString());
                DeviceIdManager.deliver(this.callback, this.retriever.udid, this.notifyOnly);
                return;
            }

            // Both provider instances must be set. Otherwise the callback receives null and none
            // of the sources below is tried.
            boolean inited = AdvertisingIdHolder.getInstance().provider != null && ObjectAdapter.getInstance().target != null;
            if (!inited) {
                MRGSLog.error("" + "#retrieveOpenUDID, return null, because MRGService wasn't initialized");
                DeviceIdManager.deliver(this.callback, null, this.notifyOnly);
                return;
            }

            udid = DeviceIdManager.fetchAdvertisingId(this.context, AdvertisingIdHolder.getInstance(), 0);
            // An id is accepted only if it has text and is not in the invalid list. Accepted ids
            // are saved with saveOpenUdid before delivery.
            if (StringUtils.hasText(udid) && !IdProvider.invalidIds.contains(udid)) {
                this.retriever.udid = udid;
                MRGSLog.vp(MiscUtils.newBuilderPair("", "#retrieveOpenUDID, was set from advertising id: ").append(this.retriever.udid).toString());

                this.retriever.pending.getClass();
                PendingQueue.saveOpenUdid(this.retriever.udid);
                DeviceIdManager.deliver(this.callback, this.retriever.udid, this.notifyOnly);
                return;
            }

            udid = DeviceIdManager.fetchAdvertisingId(this.context, ObjectAdapter.getInstance(), 0);
            if (StringUtils.hasText(udid) && !IdProvider.invalidIds.contains(udid)) {
                this.retriever.udid = udid;
                MRGSLog.vp(MiscUtils.newBuilderPair("", "#retrieveOpenUDID, was set from vendor id: ").append(this.retriever.udid).toString());

                this.retriever.pending.getClass();
                PendingQueue.saveOpenUdid(this.retriever.udid);
                DeviceIdManager.deliver(this.callback, this.retriever.udid, this.notifyOnly);
                return;
            }

            // The fallback value is used as is, with no invalid-list check and no saveOpenUdid
            // call. On FACEBOOK_CLOUD a random UUID is created only when fbid holds nothing, and
            // it is stored there for later runs.
            if (this.retriever.platform == MRGSPlatform.FACEBOOK_CLOUD) {
                udid = CryptoUtils.getString("fbid", null);
                if (udid == null) {
                    udid = UUID.randomUUID().toString();
                    CryptoUtils.putString("fbid", udid);
                }
            }
            else {
                udid = DeviceIdManager.getOpenUdid(this.context);
            }
            this.retriever.udid = udid;

            MRGSLog.vp(MiscUtils.newBuilderPair("", "#retrieveOpenUDID, was set from device id: ").append(this.retriever.udid).toString());
            DeviceIdManager.deliver(this.callback, this.retriever.udid, this.notifyOnly);
        }
    }
}
