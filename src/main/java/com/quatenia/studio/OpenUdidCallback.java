package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

public final class OpenUdidCallback implements MRGSDevice.CallbackOpenUDID {
    public final SafeContinuation owner;

    public OpenUdidCallback(final SafeContinuation owner) {
        this.owner = owner;
    }

    @Override
    public final void result(String udid) {
        this.owner.resumeWith(udid);
    }
}
