/*
 * Null-tolerant emptiness check for maps, so a null map counts as empty.
 */
package com.drabera.sdk.core.utils;

import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * map为null或没有元素
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
