package com.symetor.sdk.core;

/**
 * The kind of server a request goes to.
 */
public enum ConnectionType {
	CONNECTION_CCBNETBANK
}
