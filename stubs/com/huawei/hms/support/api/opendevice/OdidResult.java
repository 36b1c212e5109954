package com.huawei.hms.support.api.opendevice;

/**
 * Stand-in for Huawei's ODID answer (Huawei HMS is not served here): the open device id.
 */
public class OdidResult {
    private final String id;

    public OdidResult(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
