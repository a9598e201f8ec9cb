/*
 * Tests the stat bridge, which passes stats calls from the binder on to QHStatAgent, and the
 * StatUtils helpers that fill event maps. QHStatAgent writes each call to the log as text, so the
 * tests read statLog() and match lines against the expected method and values.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import com.qihoo.appstore.stats.StatUtils;
import com.qihoo.device.DeviceInfo;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo360.appstore.aidl.IStatBridge;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class StatBridgeTest extends AppTestBase {
  private IStatBridge bridge;

  private App startBridge() throws Exception {
    App app = start(MAIN, false);
    bridge = IStatBridge.Stub.asInterface(hostBinder("StatBridge"));
    return app;
  }

  private String uniqueId(String line) {
    // Pulls the uniqueid value out of a logged map such as "{page=home, uniqueid=...}".
    return line.replaceAll(".*uniqueid=([^,}]*).*", "$1");
  }

  @Test
  public void eventsReachTheStatsAgent() throws Exception {
    startBridge();
    bridge.invoke("METHOD_ON_EVENT", null, bundle("KEY_ARGS_ID", "click", "KEY_ARGS_BUNDLE", bundle("page", "home")));
    bridge.invoke("METHOD_ON_EVENT", null, bundle("KEY_ARGS_ID", "view", "KEY_ARGS_BUNDLE", bundle(), "KEY_ARGS_ACC", 5));
    // An empty event id is dropped, so four calls give three lines: two onEvent lines and one
    // onStatusEvent.
    bridge.invoke("METHOD_ON_EVENT", null, bundle("KEY_ARGS_ID", "", "KEY_ARGS_BUNDLE", bundle()));
    bridge.invoke("METHOD_ON_STATUS_EVENT", null, bundle("KEY_ARGS_ID", "state", "KEY_ARGS_STATUS", 2));
    String[] lines = statLog().lines().filter(l -> l.matches("on(Status)?Event .*")).toArray(String[]::new);
    assertEquals(3, lines.length);
    // The bridge adds a 36-character uniqueid to each event's params, and without KEY_ARGS_ACC the
    // count is 1.
    assertTrue(lines[0], lines[0].matches("onEvent click \\{page=home, uniqueid=[-0-9a-f]{36}\\} 1"));
    assertTrue(lines[1], lines[1].matches("onEvent view \\{uniqueid=.*\\} 5"));
    // Both events carry the same uniqueid, so one id is reused across events.
    assertEquals(uniqueId(lines[0]), uniqueId(lines[1]));
    assertEquals("onStatusEvent state 2", lines[2]);
  }

  @Test
  public void pagesResumePauseAndM2() throws Exception {
    App app = startBridge();
    bridge.invoke("METHOD_ON_ENTER", null, bundle("KEY_ARGS_PAGEID", "detail"));
    assertEquals("detail", bridge.invoke("METHOD_GET_PAGEID", null, null).getString("KEY_RETURN_RESULT"));
    bridge.invoke("METHOD_ON_LEAVE", null, bundle("KEY_ARGS_PAGEID", "detail", "KEY_ARGS_REFER", "home"));
    assertEquals("detail", bridge.invoke("METHOD_GET_PRE_PAGEID", null, null).getString("KEY_RETURN_RESULT"));
    bridge.invoke("METHOD_ON_RESUME", null, bundle("KEY_CLASS_NAME", "com.example.Page"));
    bridge.invoke("METHOD_ON_PAUSE", null, null);
    // Enter and leave map to onPageStart and onPageEnd with the refer, and the class name goes to
    // onResume.
    assertTrue(statLog().endsWith("onPageStart detail\nonPageEnd detail home\nonResume com.example.Page\nonPause"));
    String m2 = bridge.invoke("METHOD_GET_M2", null, null).getString("KEY_RETURN_RESULT");
    // M2 is the 32-hex-digit MD5 string that QHStatAgent.getM2 gives for the same context.
    assertTrue(m2.matches("[0-9a-f]{32}"));
    assertEquals(QHStatAgent.getM2(app), m2);
  }

  @Test
  public void statUtilsFillTheCallersMap() throws Exception {
    start(MAIN, false);
    HashMap<String, String> params = new HashMap<>(Map.of("KEY_EVENT_ID", "e", "M2", "old"));
    StatUtils.addActionWithLabel("e", "open", "", params);
    // An empty label is left out of the map.
    assertFalse(params.containsKey("label"));
    StatUtils.addActionWithLabel("e", "open", "menu", params);
    StatUtils.normalizeParams(params);
    // By now KEY_EVENT_ID is gone and the "old" M2 has been replaced by DeviceInfo.getInfo(4).
    assertEquals(Map.of("action", "open", "label", "menu", "M2", DeviceInfo.getInfo(4)), params);
    StatUtils.addAction("e", "close", params);
    assertEquals("close", params.get("action"));
    // A null map must not throw.
    StatUtils.normalizeParams(null);
  }
}
