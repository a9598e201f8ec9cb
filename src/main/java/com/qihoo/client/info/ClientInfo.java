package com.qihoo.client.info;

import com.qihoo.device.DeviceInfo;
import com.qihoo.utils.AppEnv;
import com.qihoo.utils.ChannelUtils;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.DeviceUtils;

/**
 * Client values by the indexes HostInfoBinder.getClientInfo asks for. An index with no source in
 * this program gives "".
 */
public class ClientInfo {
    public static String get(int index) {
        String value;
        switch (index) {
            case 1:
                value = DeviceInfo.getInfo(12);
                break;
            case 3:
                value = DeviceInfo.getInfo(7);
                break;
            case 4:
                value = DeviceUtils.getImei2(ContextUtils.getContext());
                break;
            case 5:
                value = AppEnv.versionName;
                break;
            case 6:
                value = String.valueOf(AppEnv.versionCode);
                break;
            case 7:
                value = DeviceInfo.getInfo(9);
                break;
            case 8:
            case 21:
                value = ChannelUtils.getChannel(ContextUtils.getContext());
                break;
            case 12:
                value = DeviceInfo.getInfo(10);
                break;
            case 13:
                value = DeviceInfo.getInfo(13);
                break;
            case 14:
                value = DeviceInfo.getInfo(24);
                break;
            case 15:
                value = DeviceInfo.getInfo(14);
                break;
            case 17:
                value = DeviceInfo.getInfo(17);
                break;
            case 20:
                value = DeviceInfo.getInfo(23);
                break;
            default:
                value = null;
                break;
        }
        return value == null ? "" : value;
    }
}
