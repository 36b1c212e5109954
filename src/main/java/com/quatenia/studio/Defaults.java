/*
 * Exposes the shared CalendarUseCase INSTANCE as the DEFAULT constant to implementers of
 * DefaultsBase.
 */
package com.quatenia.studio;

public interface Defaults extends DefaultsBase {
    CalendarUseCase DEFAULT = CalendarUseCase.INSTANCE;
}
