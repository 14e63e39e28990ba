/*
 * Sends a purchase to the game server for checking. On a new thread it posts the original order
 * JSON, the signature and the player id as a URL-encoded form. It then hands the listener rc 1
 * with the first token of the reply, or rc -1 with the exception text. One instance is built in a
 * static block and shared.
 */
package org.dorrilia;

import com.example.android.trivialdrivesample.util.Purchase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 把订单发送到游戏的php服务器验证并发货
 */
public class PhpUtil {
	private static PhpUtil _instance=null;
	static{
		_instance=new PhpUtil();
	}
	private PhpUtil(){}
	public static PhpUtil newInstance(){
		return _instance;
	}

	//服务器返回:rc为1时msg是返回码,为-1时msg是失败原因
	public interface PhpListener {
		void dealWithInfo(int rc, String msg);
	}

	//在子线程中POST订单信息、签名和玩家id
	public void sendSynMessageToServer(final PhpInfo info, final Purchase pur, final PhpListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int rc = -1;
				String msg;
				try {
					String body = "orderInfos=" + URLEncoder.encode(pur.getOriginalJson(), "UTF-8")
							+ "&signature=" + URLEncoder.encode(pur.getSignature(), "UTF-8")
							+ "&playerId=" + URLEncoder.encode(info.getPlayerId(), "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
					conn.setDoOutput(true);
					conn.getOutputStream().write(body.getBytes("UTF-8"));
					//服务器出错时getInputStream抛出异常
					msg = new Scanner(conn.getInputStream(), "UTF-8").next();
					rc = 1;
				} catch (Exception e) {
					msg = e.toString();
				}
				listener.dealWithInfo(rc, msg);
			}
		}).start();
	}
}
