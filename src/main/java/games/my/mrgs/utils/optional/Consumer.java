package games.my.mrgs.utils.optional;

/**
 * Stand-in for the MRGS SDK's one-argument callback, which the recovered sources lack.
 */
public interface Consumer<T> {
    void accept(T value);
}
