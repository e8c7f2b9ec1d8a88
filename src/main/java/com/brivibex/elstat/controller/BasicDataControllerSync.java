/*
 * Ties a data type to the BasicCache that holds it; getCache() asks for the cache with a null key,
 * so subclasses must accept null.
 */
package com.brivibex.elstat.controller;

import com.brivibex.elstat.cache.BasicCache;

public abstract class BasicDataControllerSync<R, C extends BasicCache<R>> {

    protected C getCache() {
        return getCache(null);
    }

    protected abstract C getCache(String key);

}
