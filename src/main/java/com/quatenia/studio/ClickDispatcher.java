/*
 * Serves as one click listener for many screens; kind, fixed at construction, selects both the
 * action and the type that target is cast to. A kind paired with the wrong target type throws
 * ClassCastException on click. The actions open a web page dialog, switch an audio track between
 * automatic and manual level, dismiss or show dialogs and popups, write a flag, rerun a failed
 * request, or pass the last list position to the chat list. Any kind outside 0 to 8 takes that
 * last action.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.View;

import com.quatenia.studio.core.platform.view.widget.camera.FullscreenCameraWidget;
import com.quatenia.studio.core.widgets.AudioMixerTrackLayout;
import com.quatenia.studio.features.BroadcastOverlayHost;
import com.quatenia.studio.features.broadcast.HttpErrorDialog;
import com.quatenia.studio.features.broadcast.camera.chat.activity.FadingRecyclerView;
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityView;
import com.quatenia.studio.features.editor.SceneEditorView;
import com.quatenia.studio.features.editor.WidgetErrorState;
import com.quatenia.studio.features.userprofile.UserProfileDialog;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Read only in onClick; values 0 through 8 have their own cases and every other value falls to
     * the default branch.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AboutAppSettingsActivity dialog = (AboutAppSettingsActivity) this.target;
                Intrinsics.p(dialog, "this$0");
                Object companion = WebViewActivity.Companion;
                Context dialogContext = dialog.getContext();
                Intrinsics.o(dialogContext, "context");
                // Builds a new WebViewActivity for the privacy policy page from the dialog's
                // context and shows it on each click.
                new WebViewActivity(dialogContext, "https://www.service.example/privacy-policy").show();
                return;
            }
            case 1: {
                AudioMixerTrackLayoutCompanion companion = AudioMixerTrackLayout.Companion;
                AudioMixerTrackLayout trackLayout = (AudioMixerTrackLayout) this.target;
                Intrinsics.p(trackLayout, "this$0");
                // Checked means automatic: the parameter switches to auto and the slider drops to
                // 0.0. Unchecked turns auto off and puts the slider back at the parameter's
                // default, e.g. a default of 0.8 moves the slider to 0.8.
                if (trackLayout.textButton.checked) {
                    trackLayout.audioTrackParam.setAutoEnabled(true);
                    trackLayout.slider.setValue(0.0F);
                    return;
                } else {
                    trackLayout.audioTrackParam.setAutoEnabled(false);
                    trackLayout.slider.setValue(trackLayout.audioTrackParam.getDefaultValue());
                    return;
                }
            }
            case 2:
                ((FullscreenCameraWidget) this.target).reset();
                return;
            case 3: {
                HttpErrorDialog errorDialog = (HttpErrorDialog) this.target;
                Intrinsics.p(errorDialog, "this$0");
                errorDialog.dismiss();
                return;
            }
            case 4: {
                Context context = (Context) this.target;
                Intrinsics.p(context, "$context");
                // Here target is a Context rather than a view, and a new profile dialog is built
                // from it on every click.
                new UserProfileDialog(context).show();
                return;
            }
            case 5:
                BroadcastOverlayHost.toggleOverlay((BroadcastOverlayHost) this.target);
                return;
            case 6: {
                SceneEditorView editorView = (SceneEditorView) this.target;
                Intrinsics.p(editorView, "this$0");
                // The popup is anchored to the view that was clicked, appearing below it.
                editorView.popupWindow.showAsDropDown(view);
                return;
            }
            case 7: {
                WidgetErrorState errorState = (WidgetErrorState) this.target;
                Intrinsics.p(errorState, "$errorState");
                // Writes FALSE into the error state's onClick value instead of calling a handler
                // directly.
                errorState.onClick.setValue(Boolean.FALSE);
                return;
            }
            case 8: {
                // repeat is cast to RepeatCallback and invoked with no arguments.
                ErrorResult errorResult = (ErrorResult) this.target;
                Intrinsics.p(errorResult, "$error");
                ((RepeatCallback) errorResult.repeat).invoke();
                return;
            }
            default: {
                KProperty[] delegatedProperties = UserActivityView.delegatedProperties;
                // Passes the last adapter position, item count minus one, to f0; e.g. 12 items
                // give 11.
                UserActivityView activityView = (UserActivityView) this.target;
                Intrinsics.p(activityView, "this$0");
                ((FadingRecyclerView) activityView.binding.recyclerView).f0(activityView.adapter.getItemCount() - 1);
                return;
            }
        }
    }
}
