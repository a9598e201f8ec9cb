/*
 * Tests the request bridge, which runs HTTP requests in the background and answers by broadcasting
 * an intent whose action is the caller's unique key. Each test starts a local HttpServer on a free
 * port that echoes the request back, so the broadcast's key_result shows exactly what the bridge
 * sent. await polls the recorded broadcasts for that action, and stopServer shuts the server after
 * each test.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.utils.DeviceUtils;
import com.qihoo360.appstore.aidl.IRequestBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class RequestBridgeTest extends AppTestBase {
  private HttpServer server;
  private App app;
  private IRequestBridge bridge;

  /** The server answers with the method, query, X-Plugin header and body it got. */
  private String startWithServer() throws Exception {
    app = start(MAIN, false);
    bridge = IRequestBridge.Stub.asInterface(hostBinder("RequestBridge"));
    // Port 0 asks the system for any free port, and the port actually bound is read back for the
    // URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
          + exchange.getRequestHeaders().getFirst("X-Plugin") + " " + body).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    // The URL already carries a=1, so any query parameters the bridge adds show up after it.
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/api?a=1";
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private Bundle await(String uniqueKey) throws Exception {
    // Polls up to 500 times at 10 ms, about five seconds, before failing.
    for (int i = 0; i < 500; i++) {
      for (Intent intent : shadowOf(app).getBroadcastIntents()) {
        if (uniqueKey.equals(intent.getAction())) return intent.getExtras();
      }
      Thread.sleep(10);
    }
    throw new AssertionError("nothing delivered to " + uniqueKey);
  }

  @Test
  public void getAndPostDeliverTheServersAnswer() throws Exception {
    String url = startWithServer();
    String oaid = DeviceUtils.getOaid();
    // The X-Plugin value keeps everything after the first colon (clean:10:30); the entry without a
    // colon must not stop the request.
    bridge.invoke("METHOD_ASYNC_REQUEST", "get-1", bundle("KEY_REQUEST_URL", url, "key_mark", 11L,
        "KEY_HEADER_EXT", new String[]{"X-Plugin:clean:10:30", "broken"}));
    Bundle get = await("get-1");
    assertTrue(get.getBoolean("key_success"));
    assertEquals(0, get.getInt("key_response_type"));
    assertEquals(11L, get.getLong("key_mark"));
    // The GET gets oaid appended to its query, the header passes through, and the body is empty,
    // which leaves only the trailing space.
    assertEquals("GET a=1&oaid=" + oaid + " clean:10:30 ", get.getString("key_result"));

    bridge.invoke("METHOD_ASYNC_FORCE_CACHE_REQUEST", "post-1", bundle("KEY_REQUEST_URL", url, "KEY_REQUEST_METHOD", 1,
        "KEY_REQUEST_POST_BODY_DATA_KEY", "x=2", "KEY_QUEUE_TYPE", 1));
    // KEY_REQUEST_METHOD 1 makes a POST: x=2 is sent as the body, no oaid is added, and with no
    // header the echo prints null.
    assertEquals("POST a=1 null x=2", await("post-1").getString("key_result"));
  }

  @Test
  public void failureAndMissingArgs() throws Exception {
    startWithServer();
    int closed;
    // Opens and closes a socket to get a port that nothing listens on, so the connection fails.
    try (ServerSocket socket = new ServerSocket(0)) {
      closed = socket.getLocalPort();
    }
    bridge.invoke("METHOD_ASYNC_REQUEST", "fail-1", bundle("KEY_REQUEST_URL", "http://127.0.0.1:" + closed + "/", "key_mark", 3L));
    Bundle failed = await("fail-1");
    assertFalse(failed.getBoolean("key_success", true));
    // A failed request still broadcasts: key_success is false, the response type is 2, and the
    // error text names the host.
    assertEquals(2, failed.getInt("key_response_type"));
    assertEquals(3L, failed.getLong("key_mark"));
    assertTrue(failed.getString("key_result"), failed.getString("key_result").contains("127.0.0.1"));

    int sent = shadowOf(app).getBroadcastIntents().size();
    // An empty unique key and null extras each give no broadcast; the 300 ms wait lets any stray
    // one arrive before the counts are compared.
    bridge.invoke("METHOD_ASYNC_REQUEST", "", bundle("KEY_REQUEST_URL", "http://127.0.0.1:" + closed + "/"));
    bridge.invoke("METHOD_ASYNC_REQUEST", "none-1", null);
    Thread.sleep(300);
    assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
  }
}
