package com.quatenia.studio;

/**
 * Session start bookkeeping, off the main thread (the kind 10 role of TaskRunnable): the app's
 * register time is written on its first launch and today's session count goes up by one.
 */
public final class SessionStartTask implements Runnable {
    public final SessionInfo session;

    public SessionStartTask(SessionInfo session) {
        this.session = session;
    }

    @Override
    public void run() {
        SessionInfo session = this.session;
        if (SessionInfo.parseJson(CryptoUtils.getString(SessionInfo.APPLICATION_KEY, null)) == null) {
            CryptoUtils.putString(SessionInfo.APPLICATION_KEY,
                    "{\"applicationRegisterTime\":" + session.lastStartTime + "}");
        }
        CryptoUtils.writeNumber(CryptoUtils.readNumber("todaySessionKey") + 1, "todaySessionKey");
    }
}
