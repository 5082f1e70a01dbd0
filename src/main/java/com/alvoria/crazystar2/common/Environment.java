/*
 * Holds a second base URL whose {ENV} placeholder init replaces; Initializer reads CGEnvironment
 * instead.
 */
package com.alvoria.crazystar2.common;

public class Environment {

	public static String API_PREFIX = "http://guesspic.game{ENV}.example:8080";
	
	public static void init(String env) {
		API_PREFIX = API_PREFIX.replace("{ENV}", env);
	}
}
