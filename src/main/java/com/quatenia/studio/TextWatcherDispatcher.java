/*
 * Checks a broadcast text field's content after each edit. For kind 0, it clears old background
 * highlights, then marks in the component's invalid colour every match of the limitation's regex
 * patterns and any text past the length limit. It then writes the result to validState and
 * refreshes the hint colour. Length is counted in UTF-8 bytes for YouTube and in chars for other
 * platforms. An empty field shows the required message, and the None platform skips all checks.
 * currentPlatform and limitation must be set before any edit. Other kinds, and the before and
 * during change callbacks, do nothing.
 */
package com.quatenia.studio;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;

import com.da.studio_core.BroadcastPlatform;
import com.quatenia.studio.core.widgets.BroadcastTextFieldComponent;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import okio.Utf8;

/**
 * Kind 0 validates a BroadcastTextFieldComponent, the target; other kinds do nothing.
 */
public final class TextWatcherDispatcher implements TextWatcher {
    /**
     * Cast according to kind; for kind 0 it must be a BroadcastTextFieldComponent, or
     * afterTextChanged throws ClassCastException.
     */
    public final Object target;

    /**
     * Selects the behaviour in afterTextChanged; only 0 has any effect.
     */
    public final int kind;

    private final void handleTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleAfterText(Editable editable) {
    }

    private final void handleTextReplaced(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleTextDeleted(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleBeforeText(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleTextCountChanged(int start, int before, int count, CharSequence charSequence) {
    }

    public TextWatcherDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override  // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        Object target = this.target;
        // Starts true and turns false only for a null editable or a failed field check, so the
        // final setValue covers both cases.
        boolean isValid = true;
        switch (this.kind) {
            case 0: {
                BroadcastTextFieldComponent component = (BroadcastTextFieldComponent) target;
                if (editable != null) {
                    BroadcastPlatform platform = component.currentPlatform;
                    if (platform == null) {
                        // The Kotlin helper always throws, so throw null only satisfies Java's
                        // flow analysis.
                        Intrinsics.throwUninitializedPropertyAccessException("currentPlatform");
                        throw null;
                    }

                    boolean fieldValid;
                    // The None platform has no rules, so the input is logged and reported valid.
                    if (!platform.equals(BroadcastPlatform.None.INSTANCE)) {
                        if (editable.length() != 0) {
                            // Removes every BackgroundColorSpan, including any not added by this
                            // method, so highlights from earlier text do not outlive an edit.
                            Object[] spans = editable.getSpans(0, editable.length(), BackgroundColorSpan.class);
                            Intrinsics.checkNotNullExpressionValue(spans, "field.getSpans(0, field.…undColorSpan::class.java)");
                            for (Object span : spans) {
                                editable.removeSpan((BackgroundColorSpan) span);
                            }

                            InputLimitation limitation = component.limitation;
                            if (limitation == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("limitation");
                                throw null;
                            }

                            // Highlight every match of the limitation patterns
                            Iterator iterator = limitation.patterns.iterator();
                            // One match of any pattern makes the field invalid, but scanning
                            // continues so that every match gets highlighted.
                            fieldValid = true;
                            int invalidColor;
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                invalidColor = component.invalidColor;
                                if (!hasNext) {
                                    break;
                                }

                                String pattern = (String) iterator.next();
                                // Each pattern is compiled again on every change. MatchResult
                                // ranges are inclusive, which is why the span end below is
                                // getLast() + 1.
                                Sequence<MatchResult> matches = new Regex(pattern).findAll(editable, 0);
                                Iterator<MatchResult> matchIterator = matches.iterator();
                                while (matchIterator.hasNext()) {
                                    MatchResult match = matchIterator.next();
                                    BackgroundColorSpan span = new BackgroundColorSpan(invalidColor);
                                    IntRange range = match.getRange();
                                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed
                                    // at either edge of a highlight does not take on its colour.
                                    editable.setSpan(span, range.getFirst(),
                                            range.getLast() + 1, 33);
                                    fieldValid = false;
                                }
                            }

                            BroadcastPlatform checkedPlatform = component.currentPlatform;
                            if (checkedPlatform == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("currentPlatform");
                                throw null;
                            }

                            boolean isYoutube = checkedPlatform.equals(BroadcastPlatform.Youtube.INSTANCE);
                            int maxLength = limitation.maxLength;
                            if (isYoutube) {
                                // YouTube input is limited by weighted length: highlight the tail beyond the limit
                                String text = editable.toString();
                                int length = text.length();
                                // Utf8.size counts UTF-8 bytes, so a character such as é counts 2
                                // and a supplementary character such as most emoji counts 4
                                // against maxLength.
                                long weight = Utf8.size(text);
                                long limit = maxLength;
                                if (weight > limit) {
                                    int overflowStart = length;
                                    // Moves overflowStart back from the end until the prefix
                                    // before it fits the limit, measuring the prefix as total
                                    // bytes minus the suffix's bytes. For héllo (6 bytes) with
                                    // limit 4: start 5 gives 6, start 4 gives 5, start 3 gives 4,
                                    // so lo is highlighted. If no prefix fits, the loop ends with
                                    // overflowStart at 1.
                                    for (int offset = 0; offset < length; offset++) {
                                        overflowStart = length - offset;
                                        if (weight - Utf8.size(text, overflowStart) <= limit) {
                                            break;
                                        }
                                    }
                                    editable.setSpan(new BackgroundColorSpan(invalidColor), overflowStart, editable.length(), 33);
                                    fieldValid = false;
                                } else if (editable.length() == 0) {
                                    fieldValid = false;
                                }
                            } else if (editable.length() > maxLength) {
                                // Here maxLength counts chars: with maxLength 10 and 14 chars,
                                // indices 10 to 13 are highlighted.
                                editable.setSpan(new BackgroundColorSpan(invalidColor), maxLength, editable.length(), 33);
                                fieldValid = false;
                            } else if (editable.length() == 0) {
                                fieldValid = false;
                            }
                        } else {
                            // An empty field is marked invalid at once and the layout shows
                            // requiredMessage. textInputLayout must already be set.
                            component.validState.setValue(Boolean.FALSE);
                            TextInputLayout textInputLayout = component.textInputLayout;
                            if (textInputLayout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
                                throw null;
                            }
                            textInputLayout.setError(component.requiredMessage);
                            fieldValid = false;
                        }
                    } else {
                        Log.w("StartBroadcastMenu", "Can't validate field input for None broadcast platform");
                        fieldValid = true;
                    }

                    if (!fieldValid) {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }

                // True here means the text passed every check.
                component.validState.setValue(isValid);
                // Called on every kind-0 event after validState is written, whatever the outcome,
                // including a null editable and the None platform.
                component.updateHintColor();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override  // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override  // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
