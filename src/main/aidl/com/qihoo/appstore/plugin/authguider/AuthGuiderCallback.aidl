package com.qihoo.appstore.plugin.authguider;

interface AuthGuiderCallback {
    boolean isAvailable();
    byte[] fetchData(String hap, in List<String> headers, long presetId);
}
