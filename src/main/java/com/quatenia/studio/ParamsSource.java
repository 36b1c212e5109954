package com.quatenia.studio;

/**
 * Supplies a ParamsWrapper through its single getter.
 */
public interface ParamsSource {
    ParamsWrapper getParams();
}
