/*
 * Composite transition that runs its child transitions either all at once or one after another,
 * and forwards most settings and lifecycle calls to each child. Interpolator, path motion,
 * epicenter callback and animator preparation are recorded as bits in flags as well as pushed
 * down, so addTransition can apply them to children added later; duration is reapplied from the
 * stored value whenever it is not negative. The default constructor builds a sequential set of a
 * fade, a bounds change and another fade.
 */
package com.quatenia.studio;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionSet extends BaseTransition {
    public ArrayList transitions;
    public int childCount;
    public boolean playTogether;
    public boolean isSeeking;
    // Settings pushed down to children: 1 interpolator, 2 prepareAnimators, 4 path motion, 8 epicenter callback
    public int flags;
    /**
     * Kept so addTransition can hand the callback to children added after it was set.
     */
    private EpicenterCallback setEpicenterCallback;


    public TransitionSet() {
        this.transitions = new ArrayList();
        this.playTogether = true;
        this.isSeeking = false;
        this.flags = 0;
        this.setOrdering(1);
        this.addTransition(new FadeTransition(2));
        this.addTransition(new BoundsTransition());
        this.addTransition(new FadeTransition(1));
    }

    public final void addTransition(BaseTransition transition) {
        this.transitions.add(transition);
        // The child's parent link is set here; clone sets it again for copied children.
        transition.parent = this;
        long duration = this.duration;
        // A negative duration is treated as unset and not pushed to the child.
        if (duration >= 0L) {
            transition.setDuration(duration);
        }
        if ((this.flags & 1) != 0) {
            transition.setInterpolator(this.interpolator);
        }
        if ((this.flags & 2) != 0) {
            transition.prepareAnimators();
        }
        if ((this.flags & 4) != 0) {
            transition.setPathMotion(this.pathMotion);
        }
        if ((this.flags & 8) != 0) {
            transition.setEpicenterCallback(this.setEpicenterCallback);
        }
    }

    public final void applyDuration(long duration) {
        this.duration = duration;
        // Same rule for existing children: the value is stored even when negative, but only a
        // non-negative one reaches them.
        if (duration >= 0L) {
            ArrayList list = this.transitions;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    ((BaseTransition) this.transitions.get(i)).setDuration(duration);
                }
            }
        }
    }

    public final void applyInterpolator(TimeInterpolator interpolator) {
        // Raising the flag lets children added later receive this interpolator too.
        this.flags |= 1;
        ArrayList list = this.transitions;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                ((BaseTransition) this.transitions.get(i)).setInterpolator(interpolator);
            }
        }
        this.interpolator = interpolator;
    }

    public final void setOrdering(int ordering) {
        // 0 means play together and 1 means one after another; any other value throws
        // AndroidRuntimeException with the value in the message.
        switch (ordering) {
            case 0:
                this.playTogether = true;
                return;
            case 1:
                this.playTogether = false;
                return;
            default:
                throw new AndroidRuntimeException(MiscUtils.concatIntString(ordering, "Invalid parameter for TransitionSet ordering: "));
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Cancelling the set also cancels each child.
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).cancel();
        }
    }

    @Override
    public final void captureStartValues(CapturedValues values) {
        // Children see the values only if the set itself targets the view; each child that also
        // accepts the view captures into the same values and is recorded in targetTransitions.
        if (this.isValidTarget(values.view)) {

            for (BaseTransition transition : (ArrayList<BaseTransition>) this.transitions) {
                if (transition.isValidTarget(values.view)) {
                    transition.captureStartValues(values);
                    values.targetTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void pause(CapturedValues sceneRoot) {
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).pause(sceneRoot);
        }
    }

    @Override
    public final void captureEndValues(CapturedValues values) {
        if (this.isValidTarget(values.view)) {

            for (BaseTransition transition : (ArrayList<BaseTransition>) this.transitions) {
                if (transition.isValidTarget(values.view)) {
                    transition.captureEndValues(values);
                    values.targetTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final BaseTransition clone() {
        // The copy gets its own list of cloned children, each reparented to the copy, so changes
        // to either set's children do not reach the other's.
        TransitionSet set = (TransitionSet) super.clone();
        set.transitions = new ArrayList();
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            BaseTransition transition = ((BaseTransition) this.transitions.get(i)).clone();
            set.transitions.add(transition);
            transition.parent = set;
        }
        return set;
    }

    @Override
    public final void createAnimators(ViewGroup sceneRoot, ActivityBinding startValues, ActivityBinding endValues, ArrayList startValuesList, ArrayList endValuesList) {
        long startDelay = this.startDelay;
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            BaseTransition transition;
            long localDelay;
            transition = (BaseTransition) this.transitions.get(i);
            // The set's delay is added to a child's own positive delay, for example 100 plus 50
            // gives 150, while a child with no positive delay gets just 100. In sequential mode
            // only the first child is shifted; together mode shifts every child.
            if (startDelay > 0L && (this.playTogether || i == 0)) {
                localDelay = transition.startDelay;
                if (localDelay > 0L) {
                    transition.setStartDelayInternal(startDelay + localDelay);
                } else {
                    transition.setStartDelayInternal(startDelay);
                }
            }
            transition.createAnimators(sceneRoot, startValues, endValues, startValuesList, endValuesList);
        }

    }

    @Override
    public final void setSceneRoot(ViewGroup sceneRoot) {
        super.setSceneRoot(sceneRoot);
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).setSceneRoot(sceneRoot);
        }
    }

    @Override
    public final void removeTarget(View target) {
        super.removeTarget(target);
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).removeTarget(target);
        }
    }

    @Override
    public final void start() {
        // An empty set reports start and end at once, so listeners still see a complete run.
        if (this.transitions.isEmpty()) {
            this.dispatchStart();
            this.dispatchEnd();
        } else {
            // One shared listener is attached to every child, and childCount holds the number of
            // children before any starts.
            StepTask transitionSetListener = new StepTask();
            transitionSetListener.target = this;

            for (BaseTransition transition : (ArrayList<BaseTransition>) this.transitions) {
                transition.addListener(transitionSetListener);
            }

            this.childCount = this.transitions.size();
            if (!this.playTogether) {
                // In sequential mode each child gets a StepTask holding the next child, and only
                // the first child is started directly here.
                for (int i = 1; i < this.transitions.size(); ++i) {
                    BaseTransition previousTransition = (BaseTransition) this.transitions.get(i - 1);
                    BaseTransition currentTransition = (BaseTransition) this.transitions.get(i);
                    previousTransition.addListener(new StepTask(currentTransition, 1));
                }
                BaseTransition firstTransition = (BaseTransition) this.transitions.get(0);
                if (firstTransition != null) {
                    firstTransition.start();
                }
            } else {

                for (BaseTransition transition : (ArrayList<BaseTransition>) this.transitions) {
                    transition.start();
                }
            }
        }
    }

    @Override
    public final void setDuration(long duration) {
        this.applyDuration(duration);
    }

    @Override
    public final void setInterpolator(TimeInterpolator interpolator) {
        this.applyInterpolator(interpolator);
    }

    @Override
    public final void setPathMotion(PathMotion pathMotion) {
        super.setPathMotion(pathMotion);
        // Raising the flag lets children added later receive the same path motion.
        this.flags |= 4;
        if (this.transitions != null) {

            for (int i = 0; i < this.transitions.size(); ++i) {
                ((BaseTransition) this.transitions.get(i)).setPathMotion(pathMotion);
            }
        }
    }

    @Override
    public final void setEpicenterCallback(EpicenterCallback epicenterCallback) {
        super.setEpicenterCallback(epicenterCallback);
        this.setEpicenterCallback = epicenterCallback;
        this.flags |= 8;
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).setEpicenterCallback(epicenterCallback);
        }
    }

    @Override
    public final void prepareAnimators() {
        // Flag 2 makes addTransition prepare the animators of later children too.
        this.flags |= 2;
        int size = this.transitions.size();
        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).prepareAnimators();
        }
    }

    @Override
    public final void setStartDelayInternal(long startDelay) {
        // Only the set's own delay is stored; createAnimators adds it to the children.
        this.startDelay = startDelay;
    }

    @Override
    public final String toStringIndented(String indent) {
        String result = super.toStringIndented(indent);

        for (int i = 0; i < this.transitions.size(); ++i) {
            // Each child is appended on its own line, indented two spaces deeper than the set.
            result = MiscUtils.newBuilderPair(result, "\n").append(((BaseTransition) this.transitions.get(i)).toStringIndented(indent + "  ")).toString();
        }

        return result;
    }
}
