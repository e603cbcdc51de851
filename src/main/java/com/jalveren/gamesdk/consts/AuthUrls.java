/*
 * Holds two auth-service endpoint URLs and a game code equal to ServerUrls.GAME_CODE.
 */
package com.jalveren.gamesdk.consts;

public class AuthUrls {

	public static final String AUTH_URL = "https://auth.gameplatform.example/authService/auth";
	

	public static final String GAME_CODE = "fish";
	
	public static final String NCIIC_CHECK_URL = "https://auth.server.example/authService/auth/nciicCheck";

}
