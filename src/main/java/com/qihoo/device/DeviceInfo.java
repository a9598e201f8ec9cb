/*
 * Maps an integer info type to one device string. The string is computed once through DeviceUtils,
 * Build or DisplayUtils and then served from a static SparseArray cache. The context for
 * context-taking lookups is captured by the static initializer when the class loads. A lookup that
 * throws returns null and is retried on the next call. A lookup that yields null, and any type
 * with no case, is stored as an empty string and never recomputed.
 */
package com.qihoo.device;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.qihoo.utils.CharsetUtils;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.DeviceUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo360.display.util.DisplayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {
    private static SparseArray<String> cache = new SparseArray<String>();
    private static Context appContext = null;
    static {
        // Runs once at class load, so appContext keeps whatever ContextUtils returned then and
        // later context changes are not seen.
        setAppContext(ContextUtils.getContext());
    }

    // 按类型取设备信息并缓存；出现异常时返回 null 且不缓存
    public static String getInfo(int infoType) {
        String deviceInfo = null;
        try{
            // A stored empty string also counts as a hit, since SparseArray.get returns null only
            // for an absent entry.
            String cacheInfo= cache.get(infoType);
            if (cacheInfo != null) {
                return cacheInfo;
            }
            deviceInfo = null;
            switch (infoType) {
                case 1:
                    deviceInfo = DeviceUtils.getSystemInfo();
                    break;
                case 2:
                    deviceInfo = DeviceUtils.getBrandModel(appContext);
                    break;
                case 3:
                    deviceInfo = DeviceUtils.getImsi(appContext);
                    break;
                case 4:
                    deviceInfo = DeviceUtils.getRom(appContext);
                    break;
                case 5:
                    deviceInfo = DeviceUtils.getMac();
                    break;
                case 6:
                    deviceInfo = DeviceUtils.getIp();
                    break;
                case 7:
                    deviceInfo = DeviceUtils.getImei(appContext);
                    break;
                case 8:
                    deviceInfo = DeviceUtils.getNetworkInfo(appContext, false);
                    break;
                case 9:
                    deviceInfo = DeviceUtils.getScreenResolution(appContext);
                    break;
                case 10:
                    deviceInfo = DeviceUtils.getCpu();
                    break;
                case 11:
                    deviceInfo = DeviceUtils.getRam();
                    break;
                case 12:
                    deviceInfo = DeviceUtils.getDeviceModel(appContext);
                    try {
                        // If getDeviceModel returned null, encode throws NullPointerException. The
                        // outer catch turns that into a null result, which is not cached.
                        deviceInfo = URLEncoder.encode(deviceInfo, CharsetUtils.getDefaultCharset());
                    } catch (UnsupportedEncodingException e1) {
                        if(LogUtils.isDebug()) {
                            e1.printStackTrace();
                        }
                        // An unsupported charset leaves null here, which is later stored as an
                        // empty string.
                        deviceInfo = null;
                    }
                    break;
                case 13:
                    deviceInfo = Build.BRAND;
                    try {
                        deviceInfo = URLEncoder.encode(deviceInfo, CharsetUtils.getDefaultCharset());
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        deviceInfo = null;
                    }
                    break;
                case 14:
                    deviceInfo = String.valueOf(DisplayUtils.getDensity(appContext));
                    break;
                case 15:
                    deviceInfo = String.valueOf(DeviceUtils.getScreenWidth(appContext));
                    break;
                case 16:
                    deviceInfo = "";
                    break;
                case 17:
                    // Already formatted as a query fragment, so SDK level 30 gives "&os=30".
                    deviceInfo = "&os=" + Build.VERSION.SDK_INT;
                    break;
                case 18:
                    deviceInfo = DeviceUtils.getBuildInfo();
                    break;
                case 19:
                    deviceInfo = DeviceUtils.getAndroidOs();
                    break;
                case 20:
                    deviceInfo = DeviceUtils.getColorMobile(appContext);
                    break;
                case 21:
                    deviceInfo = DeviceUtils.getNetworkInfo(appContext, true);
                    break;
                case 22:
                    deviceInfo = String.valueOf(DeviceUtils.isTablet(appContext));
                    break;
                case 23:
                    deviceInfo = DeviceUtils.getAndroidId();
                    break;
                case 24:
                    deviceInfo = Build.SERIAL;
                    break;
                default:
                    break;
            }
        }catch (Error | Exception e){
            e.printStackTrace();
            return null;
        }

        // Converting null to an empty string keeps a lookup that failed without throwing from
        // being recomputed on every call.
        if (deviceInfo == null) {
            deviceInfo = "";
        }
        // A failure while storing is printed, and the value is still returned, just uncached.
        try {
            cache.put(infoType, deviceInfo);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    private static void setAppContext(Context appCtx) {
        appContext = appCtx;
    }
}
