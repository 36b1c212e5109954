/*
 * Goal row for a simplex-style solver, holding its variables in goalVariables, each with a vector
 * of nine floats. findEnteringVariable picks among variables not excluded by a flag array,
 * updateFromRow substitutes another row into the goal, and addVariable and removeVariable keep
 * goalCount and each variable's inGoal flag in step. The shared cursor is repointed at a variable
 * before that variable's values are read or changed, so it is left on the last one visited.
 */
package com.quatenia.studio;

import java.util.Arrays;

public final class SimplexGoal extends SimplexRow {
    public SimplexVariable[] goalVariables;
    public SimplexVariable[] sortBuffer;
    /**
     * Only the first goalCount slots of goalVariables are live; later slots may hold stale
     * references.
     */
    public int goalCount;
    public SimplexCursor cursor;

    public SimplexGoal(ActivityBinding activityBinding) {
        super(activityBinding);
    }

    @Override
    public final SimplexVariable findEnteringVariable(boolean[] booleans) {
        int simplexVariable = -1;
        outerLoop:
        for (int i = 0; i < this.goalCount; i++) {
            SimplexVariable variable = this.goalVariables[i];
            // The flag array is indexed by variable id, and a true flag removes that variable from
            // consideration.
            if (!booleans[variable.id]) {
                this.cursor.variable = variable;
                int j;
                if (simplexVariable == -1) {
                    // Index 8 is the most significant: the first nonzero entry from the top
                    // decides, so a variable qualifies only if that entry is negative, and an
                    // all-zero vector does not qualify.
                    for (j = 8; j >= 0; j--) {
                        float f = this.cursor.variable.values[j];
                        if (f > 0.0f) {
                            continue outerLoop;
                        }
                        if (f < 0.0f) {
                            break;
                        }
                    }
                } else {
                    SimplexVariable best = this.goalVariables[simplexVariable];
                    // Against the current best, the highest index where they differ decides and
                    // the smaller value wins; for example a best with 0 at index 8 and -1 at index
                    // 7 loses to a candidate with -0.5 at index 8.
                    for (j = 8; j >= 0; j--) {
                        float bestValue = best.values[j];
                        float value = this.cursor.variable.values[j];
                        if (value != bestValue) {
                            if (value < bestValue) {
                                break;
                            }
                            continue outerLoop;
                        }
                    }
                }
                // The loop ran through every strength without deciding, so the variable is not taken
                if (j < 0) {
                    continue outerLoop;
                }
                simplexVariable = i;
            }
        }
        // Null means no candidate goal variable had a negative leading entry.
        if (simplexVariable == -1) {
            return null;
        }
        return this.goalVariables[simplexVariable];
    }

    @Override
    public final void updateFromRow(SimplexRow simplexRow, boolean boolean1) {
        SimplexVariable simplexVariable = simplexRow.variable;
        // A row with no variable has nothing to substitute and leaves the goal unchanged.
        if (simplexVariable == null) {
            return;
        }
        SelectionModel selectionModel = simplexRow.weights;
        int capacity = selectionModel.size();
        for (int i = 0; i < capacity; i++) {
            SimplexVariable simplexVariable1 = selectionModel.getItemAt(i);
            float f = selectionModel.getWeightAt(i);
            this.cursor.variable = simplexVariable1;
            // A variable already in the goal gets the row variable's values, scaled by the weight,
            // added to its own; entries whose magnitude falls below 0.0001 snap to zero, and if
            // all nine do, the variable is dropped from the goal.
            if (simplexVariable1.inGoal) {
                boolean isConstGoal = true;
                for (int j = 0; j < 9; j++) {
                    float[] variableValues = this.cursor.variable.values;
                    variableValues[j] += simplexVariable.values[j] * f;
                    if (Math.abs(variableValues[j]) < 0.0001f) {
                        this.cursor.variable.values[j] = 0.0f;
                    } else {
                        isConstGoal = false;
                    }
                }
                if (isConstGoal) {
                    SimplexVariable variableToRemove = this.cursor.variable;
                    this.cursor.goal.removeVariable(variableToRemove);
                }
            } else {
                // A variable not yet in the goal has its values overwritten with the scaled row
                // values, with the same snapping, and is then added.
                for (int j = 0; j < 9; j++) {
                    float f2 = simplexVariable.values[j];
                    if (f2 != 0.0f) {
                        float scaled = f2 * f;
                        if (Math.abs(scaled) < 0.0001f) {
                            scaled = 0.0f;
                        }
                        this.cursor.variable.values[j] = scaled;
                    } else {
                        this.cursor.variable.values[j] = 0.0f;
                    }
                }
                addVariable(simplexVariable1);
            }
            this.constant += simplexRow.constant * f;
        }
        // The substituted variable itself leaves the goal; nothing happens if it was not a member.
        removeVariable(simplexVariable);
    }

    public final void addVariable(SimplexVariable simplexVariable) {
        // Capacity doubles when the next append would not fit.
        if (this.goalCount + 1 > this.goalVariables.length) {
            this.goalVariables = Arrays.copyOf(this.goalVariables, this.goalVariables.length * 2);
            this.sortBuffer = Arrays.copyOf(this.goalVariables, this.goalVariables.length * 2);
        }
        this.goalVariables[this.goalCount] = simplexVariable;
        this.goalCount++;
        if (this.goalCount <= 1 || this.goalVariables[this.goalCount - 1].id <= simplexVariable.id) {
            simplexVariable.inGoal = true;
            simplexVariable.notifyAddedTo(this);
            return;
        }
        for (int i = 0; i < this.goalCount; i++) {
            this.sortBuffer[i] = this.goalVariables[i];
        }

        Arrays.sort(this.sortBuffer, 0, this.goalCount, new DispatchComparator(14));

        for (int i = 0; i < this.goalCount; i++) {
            this.goalVariables[i] = this.sortBuffer[i];
        }
        simplexVariable.inGoal = true;
        simplexVariable.notifyAddedTo(this);

    }

    public final void removeVariable(SimplexVariable simplexVariable) {
        // Search is by identity; removal shifts later entries left to keep their order, and an
        // absent variable is a no-op.
        for (int i = 0; i < this.goalCount; i++) {
            if (this.goalVariables[i] == simplexVariable) {
                while (i < this.goalCount - 1) {
                    this.goalVariables[i] = this.goalVariables[i + 1];
                    i++;
                }
                this.goalCount--;

                simplexVariable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        String str = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.goalCount; i++) {
            SimplexVariable variable = this.goalVariables[i];
            this.cursor.variable = variable;
            str = str + this.cursor + " ";
        }
        return str;
    }
}
