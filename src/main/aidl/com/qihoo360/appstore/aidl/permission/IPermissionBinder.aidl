package com.qihoo360.appstore.aidl.permission;

interface IPermissionBinder {
    Bundle call(String method, String arg, in Bundle extras);
}
