/*
 * Flow collector that switches a web-backed widget between its content and a not-authorised error,
 * based on the emitted BroadcastDraft. The mode picks the widget type: 0 treats the container as a
 * BaseChatWidget, and any other value treats it as a SceneWebViewWidget. A null draft hides the
 * widget and publishes an error state carrying the not-auth message and an action built from the
 * widget. A non-null draft shows the widget and publishes an empty error state; only the chat
 * widget then calls connect().
 */
package com.quatenia.studio.core.platform.view.widget;

import android.view.ViewGroup;

import com.quatenia.studio.BroadcastDraft;
import com.quatenia.studio.Continuation;
import com.quatenia.studio.CoroutineUtils;
import com.quatenia.studio.FlowCollector;
import com.quatenia.studio.KProperty;
import com.quatenia.studio.MutableFlow;
import com.quatenia.studio.R;
import com.quatenia.studio.Unit;
import com.quatenia.studio.Utils;
import com.quatenia.studio.features.editor.WidgetErrorState;

public final class WidgetAuthVisibilityHandler implements FlowCollector {
    /**
     * 0 selects the chat widget branch, and every other value selects the web view branch.
     */
    public final int mode;
    public final ViewGroup container;

    public WidgetAuthVisibilityHandler(ViewGroup viewGroup, int i) {
        this.mode = i;
        this.container = viewGroup;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                // The emitted value must be a BroadcastDraft or null. The container cast throws
                // ClassCastException if its type does not match the mode.
                BroadcastDraft broadcastDraft = (BroadcastDraft) obj;
                BaseChatWidget baseChatWidget = (BaseChatWidget) this.container;
                // 0 is View.VISIBLE and 8 is View.GONE, so the widget stays shown only while a
                // draft exists.
                baseChatWidget.setVisibility(broadcastDraft != null ? 0 : 8);
                if (broadcastDraft == null) {
                    String string = baseChatWidget.getResources().getString(R.string.webwidget_not_auth);
                    Utils.checkNotNullExpressionValue(string, "resources.getString(R.string.webwidget_not_auth)");
                    MutableFlow flow = CoroutineUtils.errorStateOf(baseChatWidget);
                    // The error state is flagged true and carries the localized message and an
                    // action object bound to this chat widget.
                    WidgetErrorState state = new WidgetErrorState(true, string, new BaseChatWidget$onAttachedToWindow$4$1$1(baseChatWidget));
                    ((kotlinx.coroutines.flow.f) flow).j(state);
                } else {
                    MutableFlow flow2 = CoroutineUtils.errorStateOf(baseChatWidget);
                    // The no-argument state replaces any earlier not-auth error once a draft
                    // arrives.
                    WidgetErrorState state2 = new WidgetErrorState();
                    ((kotlinx.coroutines.flow.f) flow2).j(state2);
                    KProperty[] delegates = BaseChatWidget.delegates;
                    // Connecting happens only after the error state is cleared, and only in the
                    // chat branch.
                    baseChatWidget.connect();
                }
                return Unit.INSTANCE;
            default:
                BroadcastDraft broadcastDraft2 = (BroadcastDraft) obj;
                SceneWebViewWidget webViewWidget = (SceneWebViewWidget) this.container;
                webViewWidget.setVisibility(broadcastDraft2 != null ? 0 : 8);
                if (broadcastDraft2 == null) {
                    String string2 = webViewWidget.getResources().getString(R.string.webwidget_not_auth);
                    Utils.checkNotNullExpressionValue(string2, "resources.getString(R.string.webwidget_not_auth)");
                    MutableFlow flow3 = CoroutineUtils.errorStateOf(webViewWidget);
                    // Same error state as the chat branch, with an action object bound to the web
                    // view widget instead.
                    WidgetErrorState state3 = new WidgetErrorState(true, string2, new SceneWebViewWidget$onAttachedToWindow$2$1$1(webViewWidget));
                    ((kotlinx.coroutines.flow.f) flow3).j(state3);
                } else {
                    MutableFlow flow4 = CoroutineUtils.errorStateOf(webViewWidget);
                    // The web view branch clears the error but makes no connect call.
                    WidgetErrorState state4 = new WidgetErrorState();
                    ((kotlinx.coroutines.flow.f) flow4).j(state4);
                }
                return Unit.INSTANCE;
        }
    }
}
