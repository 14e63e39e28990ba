package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 游戏php服务器的替身,只在本机回环地址上:读POST的订单并返回码,
 * 0 新订单已发货,2 已发过货的订单,1 没有签名。
 * 启动: java stubs/server/PhpServer.java 端口
 */
public class PhpServer {
	public static HttpServer start(int port) throws IOException {
		Set<String> delivered = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String sig = form.get("signature");
			String code = sig == null || sig.isEmpty() ? "1" : delivered.add(form.get("orderInfos")) ? "0" : "2";
			ex.sendResponseHeaders(200, code.length());
			ex.getResponseBody().write(code.getBytes("UTF-8"));
			ex.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("http://127.0.0.1:" + args[0] + "/pay.php");
	}
}
