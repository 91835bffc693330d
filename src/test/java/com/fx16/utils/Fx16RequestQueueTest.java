/*
 * Starts a JDK HttpServer on a free loopback port, points the fx16.server system property at it
 * and sends a Utf8JsonRequest through the shared Fx16RequestQueue. The handler records the request
 * URI it received, and both listeners store into one reference, so the test can check the path and
 * query that arrived and the decoded body. In the finally block the property goes back to its
 * earlier value and the server is stopped.
 */
package com.fx16.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.Device;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Fx16RequestQueueTest {

    /**
     * A request to a host written in the app reaches the fx16.server host with its path and query,
     * and the body is read as UTF-8 although the header names ISO-8859-1.
     */
    @Test
    public void requestGoesToServerSettingAndIsReadAsUtf8() throws Exception {
        final AtomicReference<String> asked = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() when the property is set.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request URI holds only the path and query, so it shows what the queue sent once
            // the host had been swapped.
            asked.set(exchange.getRequestURI().toString());
            byte[] body = "{\"title\":\"समाचार\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
            // The length is the byte count of the UTF-8 body, not its character count, because
            // each Devanagari character takes three bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The earlier value is saved so that other tests find the property as it was.
        String previous = System.getProperty("fx16.server");
        System.setProperty("fx16.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // Either a JSONObject or a VolleyError ends up here; if the error arrives, the cast in
            // the last assertion throws a ClassCastException.
            final AtomicReference<Object> result = new AtomicReference<>();
            Fx16RequestQueue.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                    new Utf8JsonRequest(Request.Method.GET, "https://news.example/fx16_api_v1/text_news/?q=a%20b", null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    result.set(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            result.set(error);
                        }
                    }));
            assertTrue(Device.idleUntil(() -> result.get() != null));
            // The https host written in the request is gone, and the path and query arrive with
            // %20 unchanged.
            assertEquals("/fx16_api_v1/text_news/?q=a%20b", asked.get());
            assertEquals("समाचार", ((JSONObject) result.get()).getString("title"));
        } finally {
            // System.setProperty throws a NullPointerException for a null value, so an absent
            // property is cleared instead.
            if (previous == null) {
                System.clearProperty("fx16.server");
            } else {
                System.setProperty("fx16.server", previous);
            }
            server.stop(0);
        }
    }
}
