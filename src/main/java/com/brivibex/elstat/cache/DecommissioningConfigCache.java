/*
 * Keeps a DecommissionConfigStorage under the given sub-folder and file name, using
 * CacheEncoding.NONE.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.commissioning.DecommissionConfigStorage;

public class DecommissioningConfigCache extends BasicCache<DecommissionConfigStorage> {
    public DecommissioningConfigCache(CacheManager cacheManager, String subFolder, String fileName) {
        super(cacheManager, subFolder, fileName, CacheEncoding.NONE);
    }
}
