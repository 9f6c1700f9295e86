/*
 * Base class for request parameters: getParamMap reads the instance fields of the runtime subclass
 * and its superclasses by reflection and returns them as a map from name to value.
 */
package com.drabera.sdk.core.params;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名：BaseParam
 * 功能：请求参数基类，子类的字段即请求参数
 */
public class BaseParam {

    public BaseParam() {
    }

    /**
     * 将子类的字段转为请求参数：字段名为key，值为value；null值、静态字段不放入
     */
    public Map<String, Object> getParamMap() {
        Map<String, Object> params = new HashMap<>(0);
        // Walks upward from the runtime class and stops before BaseParam, so BaseParam's own
        // members never become parameters.
        for (Class<?> cls = getClass(); cls != null && cls != BaseParam.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Subclass fields are seen first, so when a superclass field has the same name
                    // the subclass value is kept. Null values are left out: for example, name="a"
                    // and age=null gives {name=a}.
                    if (value != null && !params.containsKey(field.getName())) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // setAccessible(true) makes every field readable
                }
            }
        }
        return params;
    }
}
