/*
 * Holds a base URL, a service path, a change-service URL and the game code also found in AuthUrls.
 */
package com.jalveren.gamesdk.consts;

public class ServerUrls {

	public static final String BASE_URL = "http://api.gameplatform.example";
	
	
	public static final String SERVICE_PATH = "/mjService";
	public static final String GAME_CODE = "fish";
	
	public static final String CHANGE_SERVICE_URL = "http://192.168.1.232:8888/ttmjChangeService";
	

}
