/*
 * Maps platform thermal status callbacks onto the controller's three-level thermalStatus field and
 * logs every change.
 */
package com.quatenia.studio;

import android.os.PowerManager;
import android.util.Log;

import com.gitlab.aldato.libgstreaming.DeviceStatsController;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
   public final DeviceStatsController controller;

   public ThermalStatusListener(DeviceStatsController controller) {
      this.controller = controller;
   }

   @Override
   public final void onThermalStatusChanged(int status) {
      DeviceStatsController controller = this.controller;
      // 4 is PowerManager.THERMAL_STATUS_CRITICAL, 5 and above are EMERGENCY and SHUTDOWN
      if (status == 4) {
         controller.thermalStatus = DeviceStatsController.ThermalStatus.Warning;
         Log.w("DeviceStatsController", "thermal status == THERMAL_STATUS_CRITICAL");
      } else if (status < 5) {
         controller.thermalStatus = DeviceStatsController.ThermalStatus.Normal;
         Log.d("DeviceStatsController", "thermal status normal");
      } else {
         // Every status of 5 or more, not only 5, reaches this branch and sets Critical.
         Log.w("DeviceStatsController", "thermal status == THERMAL_STATUS_EMERGENCY");
         controller.thermalStatus = DeviceStatsController.ThermalStatus.Critical;
      }

   }
}
