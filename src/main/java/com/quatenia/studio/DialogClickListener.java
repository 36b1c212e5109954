/*
 * Handles clicks for several studio screens with one listener class. kind picks the action, and
 * target and argument carry the objects it needs, cast to a different type in each case. The
 * actions open confirmation dialogs, a date picker, an upcoming-broadcast detail dialog or a web
 * dashboard, append a payment link to a description field, update a broadcast menu state flow, or
 * report a selected parameter. Any kind other than 0 to 7 runs the web dashboard action.
 */
package com.quatenia.studio;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.da.core_data.services.model.UpcomingBroadcastDto;
import com.da.core_data.usecases.model.Broadcast;
import com.da.studio_core.common.model.WidgetClass;
import com.quatenia.studio.core.widgets.BroadcastDateComponent;
import com.quatenia.studio.core.widgets.BroadcastDescriptionComponent;
import com.quatenia.studio.core.widgets.BroadcastTextFieldComponent;
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew;
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer2;
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog;
import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog;

public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The arguments must match the types that kind expects in onClick, or the casts there throw
     * ClassCastException on click.
     */
    public DialogClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0: target is the settings dialog and argument its binding; the restart
                // confirmation passes both to the positive handler and only the binding to the
                // cancel handler.
                BroadcastSettingsDialog this$0 = (BroadcastSettingsDialog) this.target;
                BroadcastSettingsBinding2 binding = (BroadcastSettingsBinding2) this.argument;
                NullChecks.checkParameter(this$0, "this$0");
                NullChecks.checkParameter(binding, "$this_apply");
                DialogBuilder builder = new DialogBuilder(this$0.getContext());
                builder.setMessage(R.string.restart_app_cams_stab);
                builder.setPositiveButton(R.string.ok, new DialogClickListener2(this$0, binding, 0));
                builder.setNegativeButton(R.string.cancel, new CancelDeclineListener(binding, 0));
                ViewDragCallback.showDialog(builder);
                break;
            case 1:
                int stateCurrent = BroadcastDateComponent.DEFAULT_STATE;
                Context context = (Context) this.target;
                NullChecks.checkParameter(context, "$context");
                BroadcastDateComponent this$02 = (BroadcastDateComponent) this.argument;
                NullChecks.checkParameter(this$02, "this$0");
                // Kind 1: target is a Context and argument the date component; the dismiss
                // listener is attached before show(), so closing the picker reaches
                // DialogDismissListener with the component and the picker.
                BroadcastDatePickerDialog datePicker = new BroadcastDatePickerDialog(context);
                datePicker.setOnDismissListener(new DialogDismissListener(this$02, datePicker, 0));
                datePicker.show();
                break;
            case 2:
                int stateCurrent2 = BroadcastDescriptionComponent.DEFAULT_STATE;
                BroadcastDescriptionComponent this$03 = (BroadcastDescriptionComponent) this.target;
                NullChecks.checkParameter(this$03, "this$0");
                String paymentUrl = (String) this.argument;
                NullChecks.checkParameter(paymentUrl, "$paymentUrl");
                Editable textEditable = ((BroadcastTextFieldComponent) this$03.binding.textField).getText();
                // Kind 2: a newline separates the link from any existing text; for empty text
                // nothing is prepended, while for "Hi" the field becomes "Hi", a newline, then the
                // link.
                String otherText = String.valueOf(textEditable != null ? kotlin.text.b.H(textEditable) : null).length() != 0 ? "\n" : "";
                ((BroadcastTextFieldComponent) this$03.binding.textField).append(otherText + paymentUrl);
                break;
            case 3:
                BroadcastUiContainer2.onModeSwitchClicked((BroadcastUiContainer2) this.target, (ActivityBinding) this.argument);
                break;
            case 4:
                Context context2 = (Context) this.target;
                SceneEditorLayout this$04 = (SceneEditorLayout) this.argument;
                NullChecks.checkParameter(this$04, "this$0");
                // Kind 4: target is the Context for the dialog and argument the editor layout;
                // cancel gets no listener, while OK passes the layout to CancelDeclineListener
                // with 4.
                DialogBuilder builder2 = new DialogBuilder(context2);
                builder2.setMessage(R.string.editor_remove_all_msg);
                builder2.setNegativeButton(R.string.cancel, null);
                builder2.setPositiveButton(R.string.ok, new CancelDeclineListener(this$04, 4));
                ViewDragCallback.showDialog(builder2);
                break;
            case 5:
                UpcomingBroadcastsDialog this$05 = (UpcomingBroadcastsDialog) this.target;
                NullChecks.checkParameter(this$05, "this$0");
                UpcomingBroadcastDto upcoming = (UpcomingBroadcastDto) this.argument;
                NullChecks.checkParameter(upcoming, "$upcoming");
                // Kind 5: the list dialog is dismissed before the detail dialog for the chosen
                // broadcast opens, and the detail dialog uses the list dialog's context.
                this$05.dismiss();
                Object companion = UpcomingBroadcastDialog.Companion;
                new UpcomingBroadcastDialog(this$05.context, upcoming).show();
                break;
            case 6:
                StateBroadcastMenuNew this$06 = (StateBroadcastMenuNew) this.target;
                NullChecks.checkParameter(this$06, "this$0");
                // Kind 6: argument is cast through AmfReader to BroadcastItem, and its broadcast
                // is published to the menu's state flow, wrapped in CancellableState1.
                Broadcast broadcast = ((BroadcastItem) ((AmfReader) this.argument)).broadcast;
                this$06.stateFlow.setValue(new CancellableState1(broadcast));
                break;
            case 7:
                ParamViewHolder this$07 = (ParamViewHolder) this.target;
                NullChecks.checkParameter(this$07, "this$0");
                ParamItem param = (ParamItem) this.argument;
                NullChecks.checkParameter(param, "$param");
                // Kind 7: the holder's listener receives only the parameter's value, not the item
                // itself.
                this$07.listener.onParamSelected(param.value);
                break;
            default:
                WidgetClass widgetClass = (WidgetClass) this.target;
                NullChecks.checkParameter(widgetClass, "$widgetClass");
                WidgetSettingsDialog this$08 = (WidgetSettingsDialog) this.argument;
                NullChecks.checkParameter(this$08, "this$0");
                // Default: the dashboard path comes from the widget class; a Da widget uses its
                // own path, the built-in chat widget a fixed path, and any other class the empty
                // string.
                String path = "";
                if (widgetClass instanceof WidgetClass.Da) {
                    WidgetClass.Da da = (WidgetClass.Da) widgetClass;
                    path = da.path;
                } else if (widgetClass instanceof WidgetClass.BuiltIn.Chat) {
                    path = "/dashboard/chatbot/multichat";
                }
                Context context3 = this$08.getContext();
                NullChecks.checkValue(context3, "context");
                new WebDashboardDialog(context3, path).show();
                break;
        }
    }
}
