package games.my.mrgs.utils.optional;

/**
 * Stand-in for the MRGS SDK's two-argument callback, which the recovered sources lack.
 */
public interface BiConsumer<T, U> {
    void accept(T first, U second);
}
