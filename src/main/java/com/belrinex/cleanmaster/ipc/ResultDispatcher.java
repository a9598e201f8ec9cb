package com.belrinex.cleanmaster.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.utils.ContextUtils;

/**
 * Hands an asynchronous result to the plugin that asked: a broadcast inside the app whose action
 * is the asker's unique key, with the result as its extras.
 */
public class ResultDispatcher {
    public void dispatch(String uniqueKey, Bundle result) {
        Context context = ContextUtils.getContext();
        context.sendBroadcast(new Intent(uniqueKey).setPackage(context.getPackageName()).putExtras(result));
    }
}
