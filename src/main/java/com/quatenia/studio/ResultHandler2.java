/*
 * ViewModelBase subclass passing its state owner to the base, with static defaultOptions.
 */
package com.quatenia.studio;

public final class ResultHandler2 extends ViewModelBase {
    public static final DefaultOptions defaultOptions = new DefaultOptions();

    public ResultHandler2(StateOwner stateOwner) {
        super(stateOwner);
    }
}
