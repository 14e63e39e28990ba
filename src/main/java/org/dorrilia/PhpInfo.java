/*
 * Holds the verification server URL and the player id that PhpUtil posts with every order.
 */
package org.dorrilia;

/**
 * 服务器信息:php地址、玩家id
 */
public class PhpInfo {
	private String url;
	private String playerId;

	public PhpInfo(String url, String playerId) {
		this.url = url;
		this.playerId = playerId;
	}

	public String getUrl() {
		return url;
	}

	public String getPlayerId() {
		return playerId;
	}
}
