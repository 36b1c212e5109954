package com.quatenia.studio;

import games.my.mrgs.MRGSLog;

import java.lang.reflect.Method;

/**
 * Holds an object created by reflection and calls its methods by name. kind tells the holders
 * apart; 16 wraps an install-referrer receiver.
 */
public final class DelegateHolder {
    public final int kind;
    public Object delegate;

    public DelegateHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Calls the delegate's onReceive with the given parameter types; a missing delegate or
     * method is logged.
     */
    public Object invokeOnReceive(Class[] parameterTypes, Object... arguments) {
        if (this.delegate == null) {
            MRGSLog.error("[REFLECTION] No instance to call onReceive on");
            return null;
        }
        try {
            Method method = this.delegate.getClass().getMethod("onReceive", parameterTypes);
            return method.invoke(this.delegate, arguments);
        } catch (Exception e) {
            MRGSLog.error("[REFLECTION] Fail to call onReceive of " + this.delegate.getClass().getName(), e);
            return null;
        }
    }
}
