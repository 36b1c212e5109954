package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

/**
 * Hands a looked-up OpenUDID to the caller of MRGSDevice.getOpenUDID, keeping it on the device
 * info so that later calls answer at once.
 */
public final class StringCallback {
    public final DeviceInfo owner;
    public final MRGSDevice.CallbackOpenUDID callback;

    public StringCallback(DeviceInfo owner, MRGSDevice.CallbackOpenUDID callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void accept(String udid) {
        // A null id (no context or no service yet) is not kept, so the next call looks again.
        if (udid != null) {
            this.owner.openUdid = udid;
        }
        this.callback.result(udid);
    }
}
