/*
 * Relays a chip's checked change in a fixed order. The CheckedStateListener stored on the chip is
 * treated as an ObjectAdapter whose target is a CheckedChipGroup, and that group is updated first.
 * The chip's own OnCheckedChangeListener runs afterwards.
 */
package com.quatenia.studio;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Chip chip = this.chip;
        CheckedStateListener checkedStateListener = chip.m;
        if (checkedStateListener != null) {
            // The cast assumes this listener is an ObjectAdapter targeting a CheckedChipGroup; any
            // other implementation throws ClassCastException.
            ObjectAdapter objectAdapter = (ObjectAdapter) checkedStateListener;
            objectAdapter.getClass();
            CheckedChipGroup group = (CheckedChipGroup) objectAdapter.target;
            // Checking calls group.check, and unchecking calls group.uncheck with the group's
            // selectionRequired flag. The group is notified only when that call returns true, so a
            // refused or no-op change fires no group callback.
            if (z ? group.check(chip) : group.uncheck(chip, group.selectionRequired)) {
                group.notifyCheckedChanged();
            }
        }
        // The chip's own listener runs even when the group call returned false or there was no
        // group listener.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.l;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, z);
        }
    }
}
