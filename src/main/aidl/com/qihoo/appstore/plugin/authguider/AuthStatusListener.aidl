package com.qihoo.appstore.plugin.authguider;

interface AuthStatusListener {
    void onAuthStatusChanged(int version, int result, String pkg);
}
