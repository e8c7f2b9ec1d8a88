/*
 * Stores a CommissioningPackage under the given sub-folder and file name, with CacheEncoding.NONE
 * and no other settings.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.commissioning.CommissioningPackage;

public class CommissioningPackageCache extends BasicCache<CommissioningPackage> {

    public CommissioningPackageCache(CacheManager cacheManager, String subFolder, String fileName) {
        super(cacheManager, subFolder, fileName, CacheEncoding.NONE);
    }

}
