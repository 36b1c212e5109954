/*
 * A final view type that adds nothing to BaseView's behaviour.
 */
package com.quatenia.studio;

public final class BottomSheetView extends BaseView {
}
