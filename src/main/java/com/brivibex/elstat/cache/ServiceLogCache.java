/*
 * Keeps a ServiceLog under the given sub-folder and file name, with CacheEncoding.NONE.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.log.ServiceLog;

public class ServiceLogCache extends BasicCache<ServiceLog> {

    public ServiceLogCache(CacheManager cacheManager, String subFolder, String fileName) {
        super(cacheManager, subFolder, fileName, CacheEncoding.NONE);
    }

}
