/*
 * Adds no behaviour; it only passes its owner to the library analyzer superclass.
 */
package com.quatenia.studio;

public final class WidgetAnalyzer extends androidx.constraintlayout.solver.widgets.analyzer.b
{
    public WidgetAnalyzer(final androidx.constraintlayout.solver.widgets.analyzer.f owner) {
        super(owner);
    }
}
