/*
 * Applies each emitted WidgetErrorState to the scene editor view. It records hasError on the view,
 * shows the error overlay only while there is an error, and shows the action button only when
 * button text is given. It also rebinds the action and close listeners to the new state, so each
 * click handler always works on the latest emitted state.
 */
package com.quatenia.studio.features.editor;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.quatenia.studio.AdapterLookup;
import com.quatenia.studio.ClickDispatcher;
import com.quatenia.studio.Continuation;
import com.quatenia.studio.FlowCollector;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Unit;
import com.quatenia.studio.features.SafeClickListeners;
import com.google.android.material.button.MaterialButton;

public final class ErrorStateCollector implements FlowCollector {
    public final SceneEditorView2 sceneEditorView;

    public ErrorStateCollector(SceneEditorView2 sceneEditorView2) {
        this.sceneEditorView = sceneEditorView2;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        WidgetErrorState errorState = (WidgetErrorState) obj;
        this.sceneEditorView.hasError = errorState.hasError;
        AdapterLookup binding = this.sceneEditorView.binding;
        FrameLayout frameLayout = (FrameLayout) binding.errorView;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.errorView");
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden overlay takes no layout space.
        frameLayout.setVisibility(errorState.hasError ? 0 : 8);
        MaterialButton materialButton = (MaterialButton) binding.errorActionBtn;
        Intrinsics.checkNotNullExpressionValue(materialButton, "binding.errorActionBtn");
        // A null button text hides the button, so a state with an error but no text shows the
        // overlay without an action.
        materialButton.setVisibility(errorState.errorButtonText != null ? 0 : 8);
        ((MaterialButton) binding.errorActionBtn).setText(errorState.errorButtonText);
        MaterialButton materialButton2 = (MaterialButton) binding.errorActionBtn;
        Intrinsics.checkNotNullExpressionValue(materialButton2, "binding.errorActionBtn");
        // Both listeners are replaced on each emission, so handlers built for older states stop
        // receiving clicks.
        SafeClickListeners.setSafeOnClickListener(materialButton2, new ErrorActionClickHandler(errorState));
        ((AppCompatImageView) binding.errorCloseBtn).setOnClickListener(new ClickDispatcher(errorState, 7));
        // Completes without suspending, so each state is fully applied before the next is
        // collected.
        return Unit.INSTANCE;
    }
}
