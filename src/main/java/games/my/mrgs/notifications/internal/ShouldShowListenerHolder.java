package games.my.mrgs.notifications.internal;

/**
 * Holds the app's listener that decides whether a notification is shown (the holder role of
 * ComponentHost); null until the app sets one.
 */
public final class ShouldShowListenerHolder {
    public volatile Object target;

    public ShouldShowListenerHolder(Object target) {
        this.target = target;
    }
}
