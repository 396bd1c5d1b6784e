/*
 * In-memory KeyValueStore backed by a HashMap, with a lazily created shared instance alongside the
 * public constructor.
 */
package com.symetor.sdk.core;

import java.util.HashMap;
import java.util.Map;

public class MemoryStore extends KeyValueStore {
	private static MemoryStore instance;
	private Map<String, String> values;
	private long timestamp;

	public MemoryStore() {
		this.values = new HashMap();
		this.timestamp = 0L;
	}

	public static MemoryStore getInstance() {
		if (instance == null) {
			instance = new MemoryStore();
		}

		return instance;
	}

	@Override
	public Map<String, String> getValues() {
		// Returns the live map, so writes through it change the store without updating the
		// timestamp.
		return this.values;
	}

	public void setTimestamp(long t) {
		this.timestamp = t;
	}

	@Override
	public void put(String key, String val) {
		this.values.put(key, val);
		this.setTimestamp(System.currentTimeMillis());
	}
}
