package com.qihoo360.appstore.aidl;

interface IHostInfoBinder {
    Bundle call(String method, String arg, in Bundle extras);
}
