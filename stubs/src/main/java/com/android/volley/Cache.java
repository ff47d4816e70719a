// Stand-in for Volley's com.android.volley.Cache (the app's cache queue also calls removePrefix).
package com.android.volley;

public interface Cache {

	Entry get(String key);

	void put(String key, Entry entry);

	void remove(String key);

	void clear();

	void initialize();

	void removePrefix(String prefix);

	class Entry {
		public byte[] data;
	}
}
