/*
 * Holds the API base URL; init replaces its {ENV} placeholder, and later calls change nothing.
 */
package com.alvoria.crazystar2.common;

public class CGEnvironment {

	public static String API_PREFIX = "http://api.guesspic.game{ENV}.example";
	
	public static void init(String env) {
		API_PREFIX = API_PREFIX.replace("{ENV}", env);
	}
}
