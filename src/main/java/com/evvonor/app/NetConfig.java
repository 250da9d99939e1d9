/*
 * Fixed company, channel and union identifier strings kept as compile-time constants.
 */
package com.evvonor.app;

public class NetConfig {
	public static final String COMPANY_ID = "16";
	public static final String CHANNELNAME = "guopan";
	public static final String UNION_ID= "1041";

}
