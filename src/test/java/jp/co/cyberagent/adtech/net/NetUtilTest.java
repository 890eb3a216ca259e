/*
 * Runs NetUtil against a JDK HttpServer on a free localhost port, started before each test and
 * stopped after it. The handler sends back the request method and the raw query, so the body shows
 * exactly which parameters NetUtil sent and how it encoded them.
 */
package jp.co.cyberagent.adtech.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import jp.co.cyberagent.adtech.HashMapEX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Answers with the method and the raw query; /missing answers 404 with a body.
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = (exchange.getRequestMethod() + " " + query).getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getWithParameters() {
		NetUtil net = new NetUtil();
		net.setParam("q", "a b&c");
		net.setParam("n", 5);
		net.setParam("t", 1L << 33);
		// The parameter given a MIME type and the nested JSON parameter do not appear in the GET
		// query; only q, n and t do, with 1L << 33 sent as 8589934592.
		net.setParam("file", "data");
		net.setMime("file", "text/plain");
		net.setParam(new HashMapEX("nested", new HashMapEX("k", "v").getJSON()));
		assertEquals("GET q=a+b%26c&n=5&t=8589934592", net.getString(base + "/api"));
		// After the call the connection is closed, and getResult holds the same bytes as the
		// returned string.
		assertFalse(net.isConnected());
		assertArrayEquals(net.getResult(), "GET q=a+b%26c&n=5&t=8589934592".getBytes());

		NetUtil plain = new NetUtil();
		// A 404 response still returns its body. The query reads "null" because no parameters were
		// set.
		assertEquals("GET null", plain.getString(base + "/missing"));
		// Once the server is stopped, the refused connection gives null, and so does a string that
		// is not a URL.
		server.stop(0);
		assertNull(plain.getString(base + "/api"));
		assertNull(new NetUtil().getString("not a url"));
	}
}
