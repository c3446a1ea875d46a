package com.adwhirl;

/**
 * Stand-in for the AdWhirl configuration manager: it keeps the timeout and fetches no config.
 */
public class AdWhirlManager {

	public static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
