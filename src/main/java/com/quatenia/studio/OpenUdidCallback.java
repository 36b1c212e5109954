package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

import kotlin.coroutines.Continuation;

public final class OpenUdidCallback implements MRGSDevice.CallbackOpenUDID {
    public final Continuation owner;

    public OpenUdidCallback(final Continuation owner) {
        this.owner = owner;
    }

    @Override
    public final void result(String udid) {
        // A successful Result is the bare value on the JVM.
        this.owner.resumeWith(udid);
    }
}
