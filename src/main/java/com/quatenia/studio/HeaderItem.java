/*
 * A menu item of the Header view type whose identity is its header string: equality and hash come
 * from that string alone.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView$ViewTypeId;

import java.util.Objects;

public final class HeaderItem extends MenuItem2 {
    public final String header;

    public HeaderItem(String str) {
        super(WidgetMenuItemView$ViewTypeId.Header);
        this.header = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem headerItem = (HeaderItem) obj;
        if (!Objects.equals(this.header, headerItem.header)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.header.hashCode();
    }

    @Override
    public final String toString() {
        // Starts the text with Header(header= and hands the header and a closing parenthesis to
        // StringHelpers.appendAndClose.
        return StringHelpers.appendAndClose(new StringBuilder("Header(header="), this.header, ")");
    }
}
