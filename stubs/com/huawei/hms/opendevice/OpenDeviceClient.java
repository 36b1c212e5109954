package com.huawei.hms.opendevice;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

/**
 * Stand-in for Huawei's open device client (Huawei HMS is not served here). Without HMS Core
 * there is no ODID, so the task fails as it does on a device that lacks HMS Core.
 */
public class OpenDeviceClient {
    public Task<OdidResult> getOdid() {
        return Task.failed(new UnsupportedOperationException("HMS Core is not available"));
    }
}
