/*
 * Stores a CloudCallList under the given sub-folder and file name with CacheEncoding.NONE.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.cloud.CloudCallList;

public class CloudCallCache extends BasicCache<CloudCallList> {
    public CloudCallCache(CacheManager cacheManager, String subFolder, String fileName) {
        super(cacheManager, subFolder, fileName, CacheEncoding.NONE);
    }
}
