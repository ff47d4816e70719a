// Stand-in for Volley's com.android.volley.toolbox.DiskBasedCache: one file per key in a directory.
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Volley's DiskBasedCache, this stub has no size limit, never prunes entries, and its
 * methods are not synchronized.
 */
public class DiskBasedCache implements Cache {

	private final File mRootDirectory;
	private final Map<String, File> mFiles = new HashMap<String, File>();

	public DiskBasedCache(File rootDirectory) {
		mRootDirectory = rootDirectory;
	}

	@Override
	public void initialize() {
		mFiles.clear();
		mRootDirectory.mkdirs();
		File[] files = mRootDirectory.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(f));
				try {
					mFiles.put(readKey(in), f);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				f.delete();
			}
		}
	}

	@Override
	public Entry get(String key) {
		File f = mFiles.get(key);
		if (f == null) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				readKey(in);
				Entry entry = new Entry();
				entry.data = new byte[in.readInt()];
				in.readFully(entry.data);
				return entry;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			remove(key);
			return null;
		}
	}

	@Override
	public void put(String key, Entry entry) {
		File f = mFiles.get(key);
		try {
			if (f == null) {
				// Files get temporary names and the key is kept in each file's header, whereas
				// Volley names the file after the key.
				f = File.createTempFile("cache", null, mRootDirectory);
			}
			DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
			try {
				byte[] k = key.getBytes("UTF-8");
				out.writeInt(k.length);
				out.write(k);
				out.writeInt(entry.data.length);
				out.write(entry.data);
			} finally {
				out.close();
			}
			mFiles.put(key, f);
		} catch (IOException e) {
			remove(key);
		}
	}

	@Override
	public void remove(String key) {
		File f = mFiles.remove(key);
		if (f != null) {
			f.delete();
		}
	}

	@Override
	public void removePrefix(String prefix) {
		for (String key : new ArrayList<String>(mFiles.keySet())) {
			if (key.startsWith(prefix)) {
				remove(key);
			}
		}
	}

	@Override
	public void clear() {
		for (File f : mFiles.values()) {
			f.delete();
		}
		mFiles.clear();
	}

	private static String readKey(DataInputStream in) throws IOException {
		byte[] k = new byte[in.readInt()];
		in.readFully(k);
		return new String(k, "UTF-8");
	}
}
