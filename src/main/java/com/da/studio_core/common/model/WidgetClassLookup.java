/*
 * Builds, once when the class loads, a map from lowercase string keys to the eight Da singletons,
 * so callers can turn a key into its widget class with get. Keys not listed, including other
 * casings, give null.
 */
package com.da.studio_core.common.model;

import com.quatenia.studio.features.common.model.WidgetClass;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class WidgetClassLookup {
    public static final Map<String, WidgetClass.Da> byDaCanonicalType;

    // Maps widget keys to their Da widget classes.
    static {
        Pair[] pairs = new Pair[8];
        pairs[0] = new Pair<>("alerts", WidgetClass.Da.DaAlert.INSTANCE);
        pairs[1] = new Pair<>("stats", WidgetClass.Da.Stats.INSTANCE);
        pairs[2] = new Pair<>("stickers", WidgetClass.Da.Stickers.INSTANCE);
        pairs[3] = new Pair<>("goals", WidgetClass.Da.Goal.INSTANCE);
        pairs[4] = new Pair<>("corona", WidgetClass.Da.Corona.INSTANCE);
        pairs[5] = new Pair<>("media", WidgetClass.Da.Media.INSTANCE);
        pairs[6] = new Pair<>("roulette", WidgetClass.Da.Roulette.INSTANCE);
        pairs[7] = new Pair<>("roulette-goal", WidgetClass.Da.RouletteControl.INSTANCE);
        // mapOf keeps the pairs in insertion order; the keys here are distinct, so none overwrites
        // another.
        byDaCanonicalType = MapsKt.mapOf(pairs);
    }
}
