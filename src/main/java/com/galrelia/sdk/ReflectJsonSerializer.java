/*
 * Turns an object into a JSON string by reading its own declared fields through reflection. Map
 * fields become nested objects, and null strings become empty strings.
 */
package com.galrelia.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONObject;

public abstract class ReflectJsonSerializer {
    /**
     * Java反射简单实现JSON序列化实例方法
     *
     * @param obj 要进行JSON序列化的Java对象
     * @return 序列化后的JSON字符串
     */
    public static String toJson(Object obj) {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields covers only this class's own fields, static ones included, and none
        // that are inherited.
        Field[] fields = obj.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                boolean flag = Modifier.isPublic(field.getModifiers());
                if (!flag) {
                    // Non-public fields are made accessible so that get() does not throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                }
                if (field.getType() == Map.class) {
                    jsonObject.put(field.getName(), new JSONObject((Map) field.get(obj)));
                } else if (field.getType() == String.class) {
                    // A null String is written as "" so that the key stays in the output.
                    // JSONObject.put removes a key when it is given null.
                    jsonObject.put(field.getName(), field.get(obj) == null ? "" : field.get(obj));
                } else {
                    jsonObject.put(field.getName(), field.get(obj));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
