/*
 * Reacts to a completion cause in one of three ways picked by mode, each mode expecting target to
 * be of a different type. m casts its argument to Throwable, hands it to z and returns LJ.a.
 */
package com.quatenia.studio;

public final class ResultHandler extends dp {
    public final int mode;
    public final Object target;

    public ResultHandler(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object m(Object value) {
        switch (this.mode) {
            case 0:
                z((Throwable) value);
                return LJ.a;
            case 1:
                z((Throwable) value);
                return LJ.a;
            default:
                z((Throwable) value);
                return LJ.a;
        }
    }

    @Override
    public final void z(Throwable cause) {
        switch (this.mode) {
            case 0:
                ((Uj) this.target).m(cause);
                break;
            case 1:
                // Mode 1 reads the state from y().P(). It passes the target's g ResultUtils.t of
                // the state's a field when the state is a ba, and StringUtils.M of the state
                // otherwise.
                Object state = y().P();
                if (state instanceof ba) {
                    ((ep) this.target).g(ResultUtils.t(((ba) state).a));
                    break;
                } else {
                    ((ep) this.target).g(StringUtils.M(state));
                    break;
                }
            // Any mode other than 0 or 1 ignores cause and passes LJ.a to the target.
            default:
                ((E7) this.target).g(LJ.a);
                break;
        }
    }
}
