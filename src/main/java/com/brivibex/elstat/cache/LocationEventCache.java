/*
 * Keeps LocationEvents in a file passed no sub-folder argument, with CacheEncoding.NONE.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.location.LocationEvents;

public class LocationEventCache extends BasicCache<LocationEvents> {

    public LocationEventCache(CacheManager cacheManager, String fileName) {
        super(cacheManager, fileName, CacheEncoding.NONE);
    }
}
