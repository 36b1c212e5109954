package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei Push Kit's message (Huawei HMS is not served here): the message's data
 * pairs.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getDataOfMap() {
        return this.data;
    }
}
