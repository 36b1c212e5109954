/*
 * A navigation destination that builds an Intent from XML attributes. onInflate reads the package,
 * class, action, data URI and label from the INTENT_ATTRS styleable and fills the intent field,
 * creating it if needed. toString then describes the destination by its class name, or by its
 * action when no component is set.
 */
package com.quatenia.studio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

public final class IntentAttributes extends Destination {
   public String label;
   public Intent intent;

   public IntentAttributes(NavigationController controller) {
      super(controller);
   }

   @Override
   public final void onInflate(Context context, AttributeSet attributeSet) {
      super.onInflate(context, attributeSet);
      TypedArray attributes = context.getResources().obtainAttributes(attributeSet, NavStyleables.INTENT_ATTRS);
      // Indexes used: 4 package, 0 class, 1 action, 2 data, 3 label.
      String targetPackage = attributes.getString(4);
      if (targetPackage != null) {
         // Replaces the ${applicationId} placeholder with the running app's package name, so one
         // XML can serve several build variants.
         targetPackage = targetPackage.replace("${applicationId}", context.getPackageName());
      }
      if (this.intent == null) {
         this.intent = new Intent();
      }
      Intent intent = this.intent;
      intent.setPackage(targetPackage);

      String className = attributes.getString(0);
      if (className != null) {
         ComponentName componentName;
         // A leading dot means the class is relative to the app package.
         if (className.charAt(0) == '.') {
            String packageName = context.getPackageName();
            // Example: package com.example and class .Main give com.example.Main.
            componentName = new ComponentName(context, packageName + className);
         } else {
            componentName = new ComponentName(context, className);
         }

         if (this.intent == null) {
            this.intent = new Intent();
         }

         Intent componentIntent = this.intent;
         componentIntent.setComponent(componentName);
      }

      String action = attributes.getString(1);
      if (this.intent == null) {
         this.intent = new Intent();
      }
      // The action is set even when it is null, so a missing attribute clears any action already
      // on the intent.
      this.intent.setAction(action);

      String data = attributes.getString(2);
      if (data != null) {
         Uri uri = Uri.parse(data);

         if (this.intent == null) {
            this.intent = new Intent();
         }

         Intent dataIntent = this.intent;
         dataIntent.setData(uri);
      }

      this.label = attributes.getString(3);
      // The TypedArray is recycled only after the last read; reading after this line would be
      // invalid.
      attributes.recycle();
   }

   @Override
   public final String toString() {
      Intent intent = this.intent;
      // A null intent means the destination was never inflated, and then only the superclass text
      // is shown.
      ComponentName componentName = intent == null ? null : intent.getComponent();
      StringBuilder sb = new StringBuilder();
      sb.append(super.toString());
      if (componentName != null) {
         sb.append(" class=");
         sb.append(componentName.getClassName());
      } else {
         String action = null;

         if (intent != null) {
            action = intent.getAction();
         }

         if (action != null) {
            sb.append(" action=");
            sb.append(action);
         }
      }
      return sb.toString();
   }
}
