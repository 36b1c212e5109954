/*
 * Mutable record of one widget's layout anchors, dependents and solver flags; only owner, strength
 * and resolved are fixed at construction, and all other fields are public and start at their
 * defaults.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class ConstraintNode {
    public ConstraintWidget anchorTop;
    public ConstraintWidget anchorBottom;
    public ConstraintWidget anchorLeft;
    public ConstraintWidget anchorRight;
    public ConstraintWidget anchorBaseline;
    public ArrayList dependents;
    public boolean visited;
    public final ConstraintWidget owner;
    public final int strength;
    public final boolean resolved;
    public boolean locked;
    public int heightMode;
    public int widthMode;
    public boolean inChain;
    public float weight;
    public ConstraintWidget anchorCenter;
    public boolean balanced;

    /**
     * Weight is set to zero explicitly, and the resolveAnchor argument is stored as the final
     * resolved flag.
     */
    public ConstraintNode(ConstraintWidget owner, int strength, boolean resolveAnchor) {
        this.weight = 0.0F;
        this.owner = owner;
        this.strength = strength;
        this.resolved = resolveAnchor;
    }
}
