/*
 * Reads and writes one of four accessibility view properties, chosen by mode: 0 is screen-reader
 * focusable, 1 is pane title, 2 is state description, and any other value is heading. getValue and
 * setValue route to the matching static helper, and shouldUpdate reports whether a new value
 * differs from the old one. The constructor stores the tag key, value type, minimum SDK and
 * content change type in inherited fields.
 */
package com.quatenia.studio;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAccessor extends BaseView {
    public final int mode;

    public ViewPropertyAccessor(final int tagKey, final Class type, final int minSdk, final int contentChangeType, final int mode) {
        super(0);
        this.mode = mode;
        this.tagKey = tagKey;
        this.type = type;
        this.minSdk = minSdk;
        this.contentChangeType = contentChangeType;
    }

    @Override
    public final Object getValue(final View view) {
        switch (this.mode) {
            case 0:
                return ViewAccessibilityProps.isScreenReaderFocusable(view);
            case 1:
                return ViewAccessibilityProps.getPaneTitle(view);
            case 2:
                return ViewStateProps.getStateDescription(view);
            default:
                return ViewAccessibilityProps.isHeading(view);
        }
    }

    @Override
    public final void setValue(final View view, final Object value) {
        switch (this.mode) {
            case 0:
                // Casts value according to mode, so a value of the wrong type throws
                // ClassCastException.
                ViewAccessibilityProps.setScreenReaderFocusable(view, (Boolean)value);
                break;
            case 1:
                ViewAccessibilityProps.setPaneTitle(view, (CharSequence)value);
                break;
            case 2:
                ViewStateProps.setStateDescription(view, (CharSequence)value);
                break;
            default:
                ViewAccessibilityProps.setHeading(view, (Boolean)value);
                break;
        }
    }

    @Override
    public final boolean shouldUpdate(final Object oldValue, final Object newValue) {
        switch (this.mode) {
            case 0: {
                final Boolean oldFlag = (Boolean)oldValue;
                final Boolean newFlag = (Boolean)newValue;
                // Treats null as false. For example, old null and new TRUE give false != true, so
                // an update happens, while old null and new FALSE give no update.
                return (oldFlag != null && oldFlag) != (newFlag != null && newFlag);
            }
            case 1: {
                final CharSequence oldText = (CharSequence)oldValue;
                final CharSequence newText = (CharSequence)newValue;
                // Returns no update when both texts are null or hold the same characters. This
                // holds even for different CharSequence classes, since TextUtils.equals compares
                // character by character.
                return !TextUtils.equals(oldText, newText);
            }
            case 2: {
                final CharSequence oldText = (CharSequence)oldValue;
                final CharSequence newText = (CharSequence)newValue;
                return !TextUtils.equals(oldText, newText);
            }
            // Any mode above 2 leaves the switch and uses the same null-as-false Boolean test as
            // mode 0.
            default:
                break;
        }
        final Boolean oldFlag = (Boolean)oldValue;
        final Boolean newFlag = (Boolean)newValue;
        return (oldFlag != null && oldFlag) != (newFlag != null && newFlag);
    }
}
