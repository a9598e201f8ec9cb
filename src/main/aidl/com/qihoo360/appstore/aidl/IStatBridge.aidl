package com.qihoo360.appstore.aidl;

interface IStatBridge {
    Bundle invoke(String method, String uniqueKey, in Bundle args);
}
