package games.my.mrgs.notifications.internal;

import com.huawei.hms.push.HmsMessageService;

public class MRGSHuaweiPushMessageService extends HmsMessageService {
}
