package com.quatenia.studio;

/**
 * Data the server sends for one MRGS module.
 */
public final class ModuleData {
    public final Object value;

    public ModuleData(Object value) {
        this.value = value;
    }
}
