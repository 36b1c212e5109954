package com.quatenia.studio;

import android.content.ClipData;
import android.view.View;

import com.quatenia.studio.features.userprofile.UserProfileDialog;

/**
 * The user profile dialog's two buttons; kind picks the action. Kind 0 copies text, the link to
 * the user's payment page, to the clipboard. Kind 1 opens the account site, where the payouts are
 * set, in a web page dialog titled with text.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final UserProfileDialog dialog;
    public final String text;
    public final int kind;

    public ProfileClickListener(UserProfileDialog dialog, String text, int kind) {
        this.dialog = dialog;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.dialog.getClipboardManager().setPrimaryClip(ClipData.newPlainText(this.text, this.text));
        } else {
            // The address of the payout page itself is not among the sources; the account site's
            // host comes from ApiHosts.
            WebViewActivity page = new WebViewActivity(this.dialog.getContext(), "https://" + ApiHosts.account + "/");
            page.updateTitle(this.text);
            page.show();
        }
    }
}
