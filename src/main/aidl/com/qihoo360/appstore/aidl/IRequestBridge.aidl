package com.qihoo360.appstore.aidl;

interface IRequestBridge {
    Bundle invoke(String method, String uniqueKey, in Bundle args);
}
