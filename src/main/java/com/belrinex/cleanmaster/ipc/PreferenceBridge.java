/*
 * Exposes key-value preference reads and writes to another process through a Binder stub: invoke
 * checks the method name, passes args to BundleUtils.sanitize, and sends them to one typed handler
 * per operation. Every handler reads the same argument keys and picks one of three stores by the
 * same rule. KEY_ARGS_IS_RPC true selects the EmsPreferences singleton; otherwise an empty or
 * absent KEY_ARGS_FILE_NAME selects BaoHePreferences; otherwise the named file is used through
 * SharedPrefUtils. Getters answer in a fresh Bundle under KEY_RETURN_RESULT, while setters and
 * removeKey answer with an empty Bundle, so callers get no write status.
 */
package com.belrinex.cleanmaster.ipc;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.appstore.prefs.BaoHePreferences;
import com.qihoo.appstore.prefs.EmsPreferences;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.SharedPrefUtils;
import com.qihoo360.appstore.aidl.IPreferenceBridge;

import java.util.Map;
import java.util.Set;

public class PreferenceBridge extends IPreferenceBridge.Stub {
    @Override
    public Bundle invoke(String method, String uniqueKey, Bundle args) throws RemoteException {
        // An empty or null method name, or one matching no case, returns this empty Bundle, so to
        // the caller an unknown method looks the same as a setter call.
        Bundle ret = new Bundle();
        if (!TextUtils.isEmpty(method)) {
            // Sanitizing runs before dispatch, so every handler below reads args only after that
            // step; each handler still checks args for null itself.
            BundleUtils.sanitize(args);
            switch (method) {
                case "METHOD_GET_BOOLEAN":
                    ret = getBoolean(args);
                    break;
                case "METHOD_SET_BOOLEAN":
                    ret = setBoolean(args);
                    break;
                case "METHOD_GET_STRING":
                    ret = getString(args);
                    break;
                case "METHOD_SET_STRING":
                    ret = setString(args);
                    break;
                case "METHOD_GET_INT":
                    ret = getInt(args);
                    break;
                case "METHOD_SET_INT":
                    ret = setInt(args);
                    break;
                case "METHOD_GET_LONG":
                    ret = getLong(args);
                    break;
                case "METHOD_SET_LONG":
                    ret = setLong(args);
                    break;
                case "METHOD_CONTAINS_KEY":
                    ret = containsKey(args);
                    break;
                case "METHOD_GET_ALL":
                    ret = getAll(args);
                    break;
                case "METHOD_REMOVE_KEY":
                    ret = removeKey(args);
                    break;
            }
        }
        return ret;
    }

    /**
     * Deletes one key from the store picked by the three-way rule; a missing KEY_ARGS_KEY reads as
     * null and is passed on as is, and nothing about whether a key was removed is returned.
     */
    private Bundle removeKey(Bundle args) {
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            if (isRpc) {
                EmsPreferences.getInstance().remove(key);
            } else if (TextUtils.isEmpty(fileName)) {
                BaoHePreferences.remove(key);
            } else {
                SharedPrefUtils.remove(fileName, ContextUtils.getContext(),
                        key);
            }
        }
        return new Bundle();
    }

    // Only named preference files can be listed.
    private Bundle getAll(Bundle args) {
        Bundle ret = new Bundle();
        if (args != null) {
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // RPC requests and calls without a file name fall through here, so the caller receives
            // an empty nested Bundle rather than an error.
            if (!isRpc && !TextUtils.isEmpty(fileName)) {
                Map<String, ?> map =
                        SharedPrefUtils.getAll(ContextUtils.getContext(), fileName);
                if (map != null) {
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        // Only the five SharedPreferences scalar types are copied; any other value
                        // type, such as a string set, is dropped without notice.
                        Object value = map.get(key);
                        if (value instanceof String) {
                            ret.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            ret.putInt(key, (int) value);
                        } else if (value instanceof Boolean) {
                            ret.putBoolean(key, (boolean) value);
                        } else if (value instanceof Float) {
                            ret.putFloat(key, (float) value);
                        } else if (value instanceof Long) {
                            ret.putLong(key, (long) value);
                        }
                    }
                }
            }
        }
        // The map goes back as a nested Bundle under KEY_RETURN_RESULT instead of being merged
        // into the reply, so a preference key can never clash with the result key.
        Bundle wrapper = new Bundle();
        wrapper.putBundle("KEY_RETURN_RESULT", ret);
        return wrapper;
    }

    private Bundle containsKey(Bundle args) {
        // Stays false when args is null, so a malformed call reads the same as a missing key.
        boolean ret = false;
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            if (isRpc) {
                ret = EmsPreferences.getInstance().contains(key);
            } else if (TextUtils.isEmpty(fileName)) {
                ret = BaoHePreferences.contains(key);
            } else {
                ret = SharedPrefUtils.contains(ContextUtils.getContext(), fileName,
                        key);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_RETURN_RESULT", ret);
        return bundle;
    }

    public Bundle getBoolean(Bundle args) {
        // With null args the reply still carries KEY_RETURN_RESULT, set to this false.
        boolean ret = false;
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // Bundle.getBoolean returns false for a missing key, so a caller that omits
            // KEY_ARGS_DEF_VALUE gets false as the default.
            boolean defValue = args.getBoolean("KEY_ARGS_DEF_VALUE");
            if (isRpc) {
                ret = EmsPreferences.getInstance().getBoolean(key, defValue);
            } else if (TextUtils.isEmpty(fileName)) {
                ret = BaoHePreferences.getBoolean(key, defValue);
            } else {
                ret = SharedPrefUtils.getBoolean(fileName, ContextUtils.getContext(),
                        key, defValue);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_RETURN_RESULT", ret);
        return bundle;
    }

    public Bundle setBoolean(Bundle args) {
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // A missing KEY_ARGS_VALUE reads as false, so a set call without a value writes false
            // rather than skipping the write.
            boolean value = args.getBoolean("KEY_ARGS_VALUE");
            if (isRpc) {
                EmsPreferences.getInstance().putBoolean(key, value);
            } else if (TextUtils.isEmpty(fileName)) {
                BaoHePreferences.putBoolean(key, value);
            } else {
                SharedPrefUtils.setBoolean(fileName, ContextUtils.getContext(),
                        key, value);
            }
        }
        return new Bundle();
    }

    public Bundle getString(Bundle args) {
        // This empty string is the reply only when args is null; otherwise whatever the chosen
        // store returns is put in the reply unchanged.
        String ret = "";
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // A missing default reads as null here, unlike the other getters, whose missing
            // defaults read as false or 0.
            String defValue = args.getString("KEY_ARGS_DEF_VALUE");
            if (isRpc) {
                ret = EmsPreferences.getInstance().getString(key, defValue);
            } else if (TextUtils.isEmpty(fileName)) {
                ret = BaoHePreferences.getString(key, defValue);
            } else {
                ret = SharedPrefUtils.getString(fileName, ContextUtils.getContext(),
                        key, defValue);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RETURN_RESULT", ret);
        return bundle;
    }

    public Bundle setString(Bundle args) throws RemoteException {
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // A missing value is passed on to the store as null.
            String value = args.getString("KEY_ARGS_VALUE");
            if (isRpc) {
                EmsPreferences.getInstance().putString(key, value);
            } else if (TextUtils.isEmpty(fileName)) {
                BaoHePreferences.putString(key, value);
            } else {
                SharedPrefUtils.setString(fileName, ContextUtils.getContext(),
                        key, value);
            }
        }
        return new Bundle();
    }

    public Bundle getInt(Bundle args) {
        int ret = 0;
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // A missing KEY_ARGS_DEF_VALUE reads as 0 and is handed to the store as the default.
            int defValue = args.getInt("KEY_ARGS_DEF_VALUE");
            if (isRpc) {
                ret = EmsPreferences.getInstance().getInt(key, defValue);
            } else if (TextUtils.isEmpty(fileName)) {
                ret = BaoHePreferences.getInt(key, defValue);
            } else {
                ret = SharedPrefUtils.getInt(fileName, ContextUtils.getContext(),
                        key, defValue);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_RETURN_RESULT", ret);
        return bundle;
    }

    public Bundle setInt(Bundle args) {
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // A missing KEY_ARGS_VALUE reads as 0, so 0 is written.
            int value = args.getInt("KEY_ARGS_VALUE");
            if (isRpc) {
                EmsPreferences.getInstance().putInt(key, value);
            } else if (TextUtils.isEmpty(fileName)) {
                BaoHePreferences.putInt(key, value);
            } else {
                SharedPrefUtils.setInt(fileName, ContextUtils.getContext(),
                        key, value);
            }
        }
        return new Bundle();
    }

    public Bundle getLong(Bundle args) {
        long ret = 0;
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // Read with getLong, so a default the caller packed as an int reads as 0, because
            // typed Bundle getters return the zero value on a type mismatch.
            long defValue = args.getLong("KEY_ARGS_DEF_VALUE");
            if (isRpc) {
                ret = EmsPreferences.getInstance().getLong(key, defValue);
            } else if (TextUtils.isEmpty(fileName)) {
                ret = BaoHePreferences.getLong(key, defValue);
            } else {
                ret = SharedPrefUtils.getLong(fileName, ContextUtils.getContext(),
                        key, defValue);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_RETURN_RESULT", ret);
        return bundle;
    }

    public Bundle setLong(Bundle args) throws RemoteException {
        if (args != null) {
            String key = args.getString("KEY_ARGS_KEY");
            boolean isRpc = args.getBoolean("KEY_ARGS_IS_RPC");
            String fileName = args.getString("KEY_ARGS_FILE_NAME");
            // Same typing rule as the default above: a value packed as an int arrives here as 0
            // and 0 is stored.
            long value = args.getLong("KEY_ARGS_VALUE");
            if (isRpc) {
                EmsPreferences.getInstance().putLong(key, value);
            } else if (TextUtils.isEmpty(fileName)) {
                BaoHePreferences.putLong(key, value);
            } else {
                SharedPrefUtils.setLong(fileName, ContextUtils.getContext(),
                        key, value);
            }
        }
        return new Bundle();
    }
}
