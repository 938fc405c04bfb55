package com.huawei.agconnect.function.util;

/**
 * Builds the project's part of a function URL.
 */
public final class ProjectPathUtils {
    private ProjectPathUtils() {
    }

    /**
     * The project is named by the developer (cp) id and the product id, joined by a hyphen.
     */
    public static String formatPath(String cpId, String productId) {
        return cpId + "-" + productId;
    }
}
