package com.qihoo360.appstore.aidl;

interface IPreferenceBridge {
    Bundle invoke(String method, String uniqueKey, in Bundle args);
}
