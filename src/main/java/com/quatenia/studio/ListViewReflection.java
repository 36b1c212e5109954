/*
 * Looks up three hidden list-view methods by reflection once, when the class loads, and makes each
 * accessible. It publishes them together with a flag that says whether all three were found.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ListViewReflection {
    // Использовать ли рефлексию для модификации списка
    public static final boolean reflectionAvailable;
    // Методы для работы напрямую с курсором списка
    public static final Method setSelectedPositionIntMethod;
    public static final Method setNextSelectedPositionIntMethod;
    public static final Method positionSelectorMethod;

    static {
        // The flag becomes true only after the third lookup succeeds. Any NoSuchMethodException
        // leaves it false.
        boolean isReflectionSuccessful = false;
        // Results go into locals first, so each static final field is assigned exactly once, after
        // the try block.
        Method setSelectedPositionInt = null; Method setNextSelectedPositionInt = null; Method positionSelector = null;
        try {
            positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", Integer.TYPE, View.class, boolean.class, float.class, float.class);
            positionSelector.setAccessible(true);

            setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", Integer.TYPE);
            setSelectedPositionInt.setAccessible(true);

            setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", Integer.TYPE);
            setNextSelectedPositionInt.setAccessible(true);

            isReflectionSuccessful = true;
        } catch (NoSuchMethodException e) {
            // After a failure, methods found earlier still reach their fields, but
            // reflectionAvailable stays false.
            e.printStackTrace();
        }

        reflectionAvailable = isReflectionSuccessful;
        setSelectedPositionIntMethod = setSelectedPositionInt;
        setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
        positionSelectorMethod = positionSelector;
    }
}
