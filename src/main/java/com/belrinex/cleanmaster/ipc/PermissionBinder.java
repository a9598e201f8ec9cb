/*
 * Answers permission requests from plugins over a binder interface. call dispatches on the method
 * name, and most methods are stubs that give an empty Bundle. The two real handlers, the
 * auth-status query and the jump to the permission guide, pass their work to ThreadUtils.syncGet
 * and lock on HostInfoBinder.class. Both get a PermissionManager for the caller's title, and the
 * guide handler attaches a single shared callback once. That callback turns the result's error
 * detail into a message off the main thread and shows it as a long toast.
 */
package com.belrinex.cleanmaster.ipc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.appstore.plugin.permission.IPermissionCallback;
import com.qihoo.appstore.plugin.permission.PermissionManager;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.thread.ThreadUtils;
import com.qihoo360.appstore.aidl.permission.IPermissionBinder;

public class PermissionBinder extends IPermissionBinder.Stub {
  @Override
  public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
    // extras is not passed to BundleUtils.prepare here, unlike in the other host binders.
    if (!TextUtils.isEmpty(method)) {
      switch (method) {
        case "METHOD_IS_PERMISSION_ADAPTED":
          return isPermissionAdapted(arg, extras);
        case "METHOD_CHECK_PERMISSION":
          return checkPermission(arg, extras);
        case "METHOD_JUMPTO_PERMISSION_GUID":
          return jumpToPermissionGuide(arg, extras);
        case "METHOD_DESTORY_PERMISSION":
          return destroyPermission(arg, extras);
        case "METHOD_QUERY_AUTHSTATUS":
          return queryAuthStatus(arg, extras);
        case "METHOD_IS_CANSHOWGUIDE":
          return isCanShowGuide(arg, extras);
        case "METHOD_CHECK_SHOWGUIDEDIALOG":
          checkShowGuideDialog(arg, extras);
          break;
        case "METHOD_AUTHGUIDER_STAT":
          authGuiderStat(arg, extras);
          break;
        case "METHOD_AUTHGUIDER_STAET_SETTING":
          authGuiderStatSetting(arg, extras);
          break;
      }
    }
    return new Bundle();
  }

  private Bundle queryAuthStatus(final String title, final Bundle extras) {
    return ThreadUtils.syncGet(new ThreadUtils.GetValue<Bundle>() {
      @Override
      public Bundle getValue() {
        // Locking on HostInfoBinder.class makes this body and the guide jump wait for each other.
        // extras must not be null, because it is read with no check.
        synchronized (HostInfoBinder.class) {
          Bundle bundle = new Bundle();

          int permissionId = extras.getInt("KEY_PERMISSION_CODE");
          PermissionManager permissionManager = PermissionManager.getInstance(title, ContextUtils.getContext(), LogUtils.canLog());
          bundle.putInt("KEY_PERMISSION_RESULT", permissionManager.queryAuthStatus(permissionId));

          return bundle;
        }
      }
    }, null);
  }

  private Bundle isCanShowGuide(String title, Bundle extras) {
    return new Bundle();
  }

  private void checkShowGuideDialog(String title, Bundle extras) {
  }

  private void authGuiderStat(String title, Bundle extras) {
  }

  private void authGuiderStatSetting(String title, Bundle extras) {
  }

  private Bundle destroyPermission(String arg, Bundle extras) {
    return new Bundle();
  }

  private Bundle jumpToPermissionGuide(final String title, final Bundle extras) {
    return ThreadUtils.syncGet(new ThreadUtils.GetValue<Bundle>() {

      @Override
      public Bundle getValue() {
        synchronized (HostInfoBinder.class) {
          Bundle bundle = new Bundle();

          int permissionId = extras.getInt("KEY_PERMISSION_CODE");

          PermissionManager permissionManager = PermissionManager.getInstance(title, ContextUtils.getContext(), LogUtils.canLog());
          // The callback is created and set only on the first guide jump. Later jumps reuse it and
          // do not call setCallback again on the manager returned for their title.
          if (permissionCallback == null) {
            permissionCallback = new IPermissionCallback.Stub() {
              @Override
              public void onResult(int result, int errorCode, String errorDetail) throws RemoteException {
                new AsyncTask<Void, Void, String>() {

                  @Override
                  protected String doInBackground(Void... params) {
                    // Runs in the background: turns errorDetail into a message and changes each
                    // literal backslash-n into a real line break. A null message is passed on
                    // unchanged.
                    PermissionManager permissionManager = PermissionManager.getInstance("", ContextUtils.getContext(), LogUtils.canLog());
                    String permissionMsg = permissionManager.getPermissionMessage(errorDetail);
                    return (permissionMsg == null) ? permissionMsg : permissionMsg.replace("\\n", "\n");
                  }

                  @Override
                  protected void onPostExecute(String result) {
                    // onPostExecute runs on the main thread, so the toast is shown from there.
                    ToastUtils.show(ContextUtils.getContext(), result, Toast.LENGTH_LONG);
                  }
                }.execute();
              }
            };
            permissionManager.setCallback(permissionCallback);
          }

          // The returned Bundle is empty; the outcome arrives later only through
          // permissionCallback.onResult.
          permissionManager.jumpToGuide(permissionId);

          return bundle;
        }
      }
    }, null);
  }

  private Bundle checkPermission(String arg, Bundle extras) {
    return new Bundle();
  }

  private Bundle isPermissionAdapted(String arg, Bundle extras) {
    return new Bundle();
  }

  /**
   * Shared by every guide jump on this binder instance; it is only read and written inside the
   * HostInfoBinder.class lock.
   */
  private IPermissionCallback permissionCallback;
}
