/*
 * A button that turns the broadcast lifecycle into custom drawable states, so state-list resources
 * can style it for each phase. setState stores a new value and asks for a drawable refresh.
 * Android then calls onCreateDrawableState, which adds the one attribute array matching the
 * current state, or none for STOPPED.
 */
package com.quatenia.studio.features.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.quatenia.studio.ButtonCompanion;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.R;

import kotlin.NoWhenBranchMatchedException;

public final class BroadcastStateButton extends AppCompatButton {

    /**
     * onCreateDrawableState switches on the ordinal, so reordering or inserting constants would
     * pair states with the wrong attribute.
     */
    public enum State {
        STOPPED, STARTING, CONNECTING, STARTED, PAUSED
    }

    public BroadcastStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final ButtonCompanion Companion = new ButtonCompanion();

    /**
     * Each one-element array is merged into the drawable state for its own state. Having one
     * element is why super is asked for exactly one extra slot.
     */
    public static final int[] startingState = { R.attr.state_broadcast_starting };

    public static final int[] connectingState = { R.attr.state_broadcast_connecting };

    public static final int[] startedState = { R.attr.state_broadcast_started };

    public static final int[] pausedState = { R.attr.state_broadcast_paused };

    /**
     * Starts as STOPPED, which adds no custom attribute.
     */
    private State state = State.STOPPED;

    public final void setState(State value) {
        Intrinsics.checkNotNullParameter(value, "value");

        // An equal value returns early, so repeated calls cause no drawable refresh.
        if (value != state) {
            state = value;
            refreshDrawableState();
        }
    }

    public final State getState() {
        return state;
    }

    @Override
    public final int[] onCreateDrawableState(int i) {
        int[] drawableState;

        // A missing state is drawn like STOPPED
        switch ((state == null ? State.STOPPED : state).ordinal()) {
            // STOPPED keeps only the framework's states, so selectors fall through to their
            // default item.
            case 0:
                drawableState = super.onCreateDrawableState(i);
                Intrinsics.checkNotNullExpressionValue(drawableState, "super.onCreateDrawableState(extraSpace)");
                break;
            case 1:
                // Reserves one slot beyond extraSpace so mergeDrawableStates has room to write the
                // single custom attribute.
                drawableState = super.onCreateDrawableState(i + 1);
                View.mergeDrawableStates(drawableState, startingState);
                Intrinsics.checkNotNullExpressionValue(drawableState, "{\n                super.\u2026          }\n            }");
                break;
            case 2:
                drawableState = super.onCreateDrawableState(i + 1);
                View.mergeDrawableStates(drawableState, connectingState);
                Intrinsics.checkNotNullExpressionValue(drawableState, "{\n                super.\u2026          }\n            }");
                break;
            case 3:
                drawableState = super.onCreateDrawableState(i + 1);
                View.mergeDrawableStates(drawableState, startedState);
                Intrinsics.checkNotNullExpressionValue(drawableState, "{\n                super.\u2026          }\n            }");
                break;
            case 4:
                drawableState = super.onCreateDrawableState(i + 1);
                View.mergeDrawableStates(drawableState, pausedState);
                Intrinsics.checkNotNullExpressionValue(drawableState, "{\n                super.\u2026          }\n            }");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return drawableState;
    }
}
