/*
 * Stores the AuthenticatedUser with CacheEncoding.ENCRYPTED in a file given no sub-folder.
 */
package com.brivibex.elstat.cache;

import com.brivibex.elstat.model.AuthenticatedUser;

public class CredentialsCache extends BasicCache<AuthenticatedUser> {

	public CredentialsCache(CacheManager cacheManager, String fileName) {
		super(cacheManager, fileName, CacheEncoding.ENCRYPTED);
	}

}
