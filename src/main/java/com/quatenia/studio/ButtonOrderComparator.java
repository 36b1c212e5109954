/*
 * Orders the buttons of a toggle group so that unchecked buttons come before checked ones,
 * unpressed before pressed among equals, and otherwise by their position in the group.
 */
package com.quatenia.studio;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final MaterialButtonToggleGroup group;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.group = materialButtonToggleGroup;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        Boolean valueOf = Boolean.valueOf(materialButton.checked);
        Boolean valueOf2 = Boolean.valueOf(materialButton2.checked);
        // Boolean.compareTo puts false before true, so a checked button sorts after an unchecked
        // one.
        int compareTo = valueOf.compareTo(valueOf2);
        if (compareTo == 0) {
            Boolean valueOf3 = Boolean.valueOf(materialButton.isPressed());
            Boolean valueOf4 = Boolean.valueOf(materialButton2.isPressed());
            compareTo = valueOf3.compareTo(valueOf4);
            if (compareTo == 0) {
                MaterialButtonToggleGroup materialButtonToggleGroup = this.group;
                // Final tie-break by child index; e.g. two unchecked, unpressed buttons at indices
                // 2 and 0 compare as 1, putting index 0 first.
                return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
            }
        }
        return compareTo;
    }
}
