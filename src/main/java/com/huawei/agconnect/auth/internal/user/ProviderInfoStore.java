/*
 * Keeps the user's linked providers as a list of string maps, each identified by its "provider"
 * value. Listeners use it to add, remove or edit a single entry. The list starts null and is
 * created on the first addProvider. Lookups on a null list find nothing.
 */
package com.huawei.agconnect.auth.internal.user;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProviderInfoStore {
    private List<Map<String, String>> providers;

    private void putProviderValue(int type, String key, String value) {
        Map<String, String> providerInfo = findProvider(String.valueOf(type));
        // Edits nothing when no entry of that type exists or the key is empty.
        if (providerInfo != null && !TextUtils.isEmpty(key)) {
            providerInfo.put(key, value);
        }
    }

    private Map<String, String> findProvider(String name) {
        if (!(name == null || this.providers == null)) {
            for (Map<String, String> p : this.providers) {
                if (name.equals(p.get("provider"))) {
                    return p;
                }
            }
        }
        return null;
    }

    List<Map<String, String>> getProviders() {
        return this.providers;
    }

    void removeProvider(String name) {
        Map<String, String> p = findProvider(name);
        if (this.providers != null && p != null) {
            this.providers.remove(p);
        }
    }

    void setProviders(List<Map<String, String>> provider) {
        this.providers = provider;
    }

    /**
     * Replaces rather than duplicates: an existing entry with the same provider value is removed
     * first, so adding {provider=12} twice leaves one entry. A map without a provider key is
     * appended as is.
     */
    void addProvider(Map<String, String> provider) {
        String name = provider.get("provider");
        if (name != null) {
            removeProvider(name);
        }
        if (this.providers == null) {
            this.providers = new ArrayList<>();
        }
        this.providers.add(provider);
    }

    void setEmail(String email) {
        putProviderValue(12, "email", email);
    }

    void setPhone(String phone) {
        putProviderValue(11, "phone", phone);
    }
}
