/*
 * Converts a fastjson array into a list of the given bean class.
 */
package com.ad.adcoresdk.tools;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class FastJsonUtil {
    public static <T> List<T> getJsonArrayToList(JSONArray array, Class<T> clazz) {
        return array.toJavaList(clazz);
    }
}
