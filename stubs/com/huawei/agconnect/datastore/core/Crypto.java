/*
 * Stand-in for the maker's datastore library: how a stored value is encrypted.
 */
package com.huawei.agconnect.datastore.core;

public interface Crypto {
    String encrypt(String plain);

    String decrypt(String encrypted);
}
