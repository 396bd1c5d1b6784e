/*
 * Abstract string key-value store that exposes its entries as a map.
 */
package com.symetor.sdk.core;

import java.util.Map;

public abstract class KeyValueStore {
	public abstract void put(String key, String value);

	public abstract Map<String, String> getValues();
}
