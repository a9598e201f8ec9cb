package com.qihoo.appstore.plugin.permission;

interface IPermissionCallback {
    void onResult(int result, int errorCode, String errorDetail);
}
