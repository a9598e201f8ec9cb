package com.qihoo360.appstore.aidl;

interface INetworkBinder {
    Bundle call(String method, String arg, in Bundle extras);
}
