/*
 * Wraps Gson to serialize objects to JSON text and to convert assorted inputs into typed objects,
 * building a fresh default Gson on each call. Both fromJson overloads dispatch on the input kind:
 * text, trees and readers are parsed directly, and any other object is routed through
 * toJsonElement so it is converted into the target type. The result then passes through
 * checkJsonNotNull, which turns a null result into an exception.
 */
package com.drabera.sdk.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * 将对象obj转为json
     */
    public static String toJson(Object obj) {
        // A null object returns null instead of the JSON text "null".
        if(obj == null) return null;
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 将对象obj转为json
     */
    public static String toJson(Object obj, TypeToken<?> typeToken) {
        if(obj == null) return null;
        Gson gson = new Gson();
        return gson.toJson(obj, typeToken.getType());
    }

    /**
     * 将json转为对象
     * @param obj   Object/String/
     * @param cls   转换的class
     * @param <T>   对象
     */
    public static <T> T fromJson(Object obj, Class<T> cls) throws Exception{
        Gson gson = new Gson();

        T json = null;
        // Here a null input returns null. The TypeToken overload has no such check, so there null
        // reaches toJsonElement, becomes a JSON null and ends in the exception.
        if(obj == null){
            return null;
        }else if(obj instanceof String){
            json = gson.fromJson(obj.toString(), cls);
        }else if(obj instanceof JsonElement) {
            json = gson.fromJson((JsonElement) obj, cls);
        }else if(obj instanceof Reader) {
            json =  gson.fromJson((Reader) obj, cls);
        }else {
            JsonElement jsonElement = toJsonElement(obj);
            json = gson.fromJson(jsonElement, cls);
        }
        return checkJsonNotNull(json);
    }

    public static <T> T fromJson(Object obj, TypeToken<T> typeToken) throws Exception{
        Gson gson = new Gson();

        T json = null;
        Type type = typeToken.getType();
        if(obj instanceof String){
            json = gson.fromJson(obj.toString(), type);
        }else if(obj instanceof JsonElement) {
            json = gson.fromJson((JsonElement) obj, type);
        }else if(obj instanceof Reader) {
            json = gson.fromJson((Reader) obj, type);
        }else if(obj instanceof JsonReader) {
            json = gson.fromJson((JsonReader) obj, type);
        }else {
            JsonElement jsonElement = toJsonElement(obj);
            json = gson.fromJson(jsonElement, type);
        }
        return checkJsonNotNull(json);
    }

    public static JsonElement toJsonElement(Object obj) throws Exception {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(obj);
        return jsonElement;
    }

    private static <T> T checkJsonNotNull(T json) throws Exception{
        // Gson yields null for input such as the JSON literal null, and that case is reported as a
        // generic Exception.
        if(json == null ){
            throwIllegalJson();
        }
        return json;
    }

    private static void throwIllegalJson() throws Exception{
        throw new Exception("illegal json String for convert");
    }
}
