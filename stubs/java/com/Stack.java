package com;

/** Stand-in for the GP channel SDK's device helper (not rebuilt here): there is no device id here. */
public class Stack {
	public static String getDeviceId() {
		return null;
	}
}
