/*
 * Tests the preference bridge, which gets and sets typed values across the binder, and the BaoHe
 * and Ems preference helpers. Each bridge call names a method and passes "key" as the arg. The
 * extras carry the key, the value or default, and the store choice: KEY_ARGS_IS_RPC, nothing, or
 * KEY_ARGS_FILE_NAME. The Ems test checks that values written through
 * MultiProcessesSharedPreferences and through EmsPreferences are seen by each other and by the
 * plain MINI360EMS file.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qihoo.appstore.prefs.BaoHePreferences;
import com.qihoo.appstore.prefs.EmsPreferences;
import com.qihoo.common.preferences.MultiProcessesSharedPreferences;
import com.qihoo360.appstore.aidl.IPreferenceBridge;

import org.junit.Test;

public class PreferenceTest extends AppTestBase {
  private IPreferenceBridge bridge;

  /**
   * Merges the store-choosing extras into the call's own extras; the store entries are put last,
   * so they win on a clash.
   */
  private Bundle call(String method, Bundle store, Object... keyValues) throws Exception {
    Bundle args = bundle(keyValues);
    args.putAll(store);
    return bridge.invoke(method, "key", args);
  }

  @Test
  public void getSetContainsRemoveOnEachStore() throws Exception {
    start(MAIN, false);
    bridge = IPreferenceBridge.Stub.asInterface(hostBinder("PreferenceBridge"));
    // Three stores (the RPC one, the default with no store extra, and the named file plugin_prefs)
    // run the same sequence.
    for (Bundle store : new Bundle[]{bundle("KEY_ARGS_IS_RPC", true), new Bundle(), bundle("KEY_ARGS_FILE_NAME", "plugin_prefs")}) {
      call("METHOD_SET_BOOLEAN", store, "KEY_ARGS_KEY", "b", "KEY_ARGS_VALUE", true);
      call("METHOD_SET_STRING", store, "KEY_ARGS_KEY", "s", "KEY_ARGS_VALUE", "text");
      call("METHOD_SET_INT", store, "KEY_ARGS_KEY", "i", "KEY_ARGS_VALUE", 42);
      call("METHOD_SET_LONG", store, "KEY_ARGS_KEY", "l", "KEY_ARGS_VALUE", 1L << 40);
      assertTrue(call("METHOD_GET_BOOLEAN", store, "KEY_ARGS_KEY", "b").getBoolean("KEY_RETURN_RESULT"));
      assertEquals("text", call("METHOD_GET_STRING", store, "KEY_ARGS_KEY", "s").getString("KEY_RETURN_RESULT"));
      assertEquals(42, call("METHOD_GET_INT", store, "KEY_ARGS_KEY", "i").getInt("KEY_RETURN_RESULT"));
      assertEquals(1L << 40, call("METHOD_GET_LONG", store, "KEY_ARGS_KEY", "l").getLong("KEY_RETURN_RESULT"));
      // A missing key returns the supplied KEY_ARGS_DEF_VALUE.
      assertEquals(7, call("METHOD_GET_INT", store, "KEY_ARGS_KEY", "none", "KEY_ARGS_DEF_VALUE", 7).getInt("KEY_RETURN_RESULT"));
      assertEquals("d", call("METHOD_GET_STRING", store, "KEY_ARGS_KEY", "none", "KEY_ARGS_DEF_VALUE", "d").getString("KEY_RETURN_RESULT"));
      assertTrue(call("METHOD_CONTAINS_KEY", store, "KEY_ARGS_KEY", "s").getBoolean("KEY_RETURN_RESULT"));
      call("METHOD_REMOVE_KEY", store, "KEY_ARGS_KEY", "s");
      assertFalse(call("METHOD_CONTAINS_KEY", store, "KEY_ARGS_KEY", "s").getBoolean("KEY_RETURN_RESULT"));
      Bundle all = call("METHOD_GET_ALL", store).getBundle("KEY_RETURN_RESULT");
      // After s is removed, the named file holds b, i and l (three entries). For the other two
      // stores getAll gives an empty Bundle even though values were set.
      assertEquals(store.containsKey("KEY_ARGS_FILE_NAME") ? 3 : 0, all.size());
    }
    // The named file keeps the long 1L << 40 (1099511627776), which does not fit in an int.
    Bundle all = call("METHOD_GET_ALL", bundle("KEY_ARGS_FILE_NAME", "plugin_prefs")).getBundle("KEY_RETURN_RESULT");
    assertEquals(42, all.getInt("i"));
    assertEquals(1L << 40, all.getLong("l"));
    // With null extras a get still returns a result key, while a set does nothing and gives an
    // empty Bundle.
    assertTrue(bridge.invoke("METHOD_GET_STRING", "key", null).containsKey("KEY_RETURN_RESULT"));
    assertTrue(bridge.invoke("METHOD_SET_STRING", "key", null).isEmpty());
  }

  @Test
  public void baoHePreferencesKeepValuesInTheirFile() throws Exception {
    App app = start(MAIN, false);
    BaoHePreferences.putLong("l", 5L);
    BaoHePreferences.putString("s", "v");
    assertEquals(5L, BaoHePreferences.getLong("l", 0L));
    assertEquals("v", BaoHePreferences.getString("s", null));
    assertTrue(BaoHePreferences.getBoolean("missing", true));
    // The values land in the SharedPreferences file BaoHe_only_pref, which can be read directly
    // through the app context.
    assertEquals("v", app.getSharedPreferences("BaoHe_only_pref", Context.MODE_PRIVATE).getString("s", null));
    BaoHePreferences.remove("s");
    assertFalse(BaoHePreferences.contains("s"));
  }

  @Test
  public void emsPreferencesAreSharedThroughTheProvider() throws Exception {
    App app = start(MAIN, false);
    EmsPreferences.getInstance().putInt("i", 3);
    EmsPreferences.getInstance().putBoolean("b", true);
    assertEquals(3, EmsPreferences.getInstance().getInt("i", 0));
    // A second view of MINI360EMS, opened through MultiProcessesSharedPreferences as another
    // process would open it.
    SharedPreferences otherProcess = MultiProcessesSharedPreferences.getSharedPreferences(app, "MINI360EMS", 0);
    assertTrue(otherProcess.getBoolean("b", false));
    // One commit both adds s and removes i; the Ems helper must see both changes.
    otherProcess.edit().putString("s", "from other").remove("i").commit();
    assertEquals("from other", EmsPreferences.getInstance().getString("s", null));
    assertFalse(EmsPreferences.getInstance().contains("i"));
    // Writes made through the provider view also reach the plain SharedPreferences file of the
    // same name.
    assertEquals("from other", app.getSharedPreferences("MINI360EMS", 0).getString("s", null));
  }
}
