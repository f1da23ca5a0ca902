/*
 * Minimal string key-value store for tokens. The shared-preferences implementation returns null
 * for an absent key.
 */
package com.lannovel.android.api;

/**
 * Interface to store Tokens for Qdp.
 */
interface TokenStorage{
	
	public void putString(String key, String value);
			
	public String getString(String key);

	public void remove(String key);	
}
