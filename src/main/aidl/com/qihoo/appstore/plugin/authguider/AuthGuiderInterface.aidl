package com.qihoo.appstore.plugin.authguider;

import com.qihoo.appstore.plugin.authguider.AuthGuiderCallback;
import com.qihoo.appstore.plugin.authguider.AuthStatusListener;

interface AuthGuiderInterface {
    void init(boolean isDebug, AuthStatusListener listener, AuthGuiderCallback callback);
    Bundle call(String method, String arg, in Bundle extras);
}
