/*
 * Keeps a BluetoothLog under the given sub-folder and file name, with CacheEncoding.NONE.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.log.BluetoothLog;

public class LogCache extends BasicCache<BluetoothLog> {

	public LogCache(CacheManager cacheManager, String subFolder, String fileName) {
		super(cacheManager, subFolder, fileName, CacheEncoding.NONE);
	}

}
