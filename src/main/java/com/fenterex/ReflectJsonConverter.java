package com.fenterex;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ReflectJsonConverter {

    @Nullable
    public static Object fromJson(Class clazz,String jsonString){
        Object entry = null;
        try{
            entry = clazz.newInstance();
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            for (Field field:clazz.getDeclaredFields()){
                if(Modifier.isFinal(field.getModifiers())){
                    continue;
                }
                if(!Modifier.isPublic(field.getModifiers())){
                    field.setAccessible(true);
                }
                Object value;
                if(field.getType() == String.class){
                    value = jsonObject.optString(field.getName(),"");

                }
                else if(field.getType() == Map.class){
                    if(!jsonObject.has(field.getName())){
                        continue;
                    }
                    value = new HashMap<String, Object>();
                    JSONObject tmpJsonObj = jsonObject.getJSONObject(field.getName());
                    Iterator<String> keys = tmpJsonObj.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        ((HashMap) value).put(key,tmpJsonObj.getString(key));
                    }
                }
                else{
                    if(!jsonObject.has(field.getName())){
                        continue;
                    }
                    value = jsonObject.opt(field.getName());
                }
                field.set(entry,value);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return entry;
    }

    public static <T> String toJson(T entry){
        JSONObject jsonObject = new JSONObject();
        Field[] fields = entry.getClass().getDeclaredFields();
        try{
            for(Field field:fields){

                if(!Modifier.isPublic(field.getModifiers())){
                    field.setAccessible(true);
                }
                if(field.getType() == Map.class && field.get(entry) != null){
                    jsonObject.put(field.getName(),new JSONObject((Map<String,String>)field.get(entry)));
                }
                else if(field.getType() == String.class){
                    jsonObject.put(field.getName(),field.get(entry) == null ? "":field.get(entry));
                }
                else{
                    jsonObject.put(field.getName(),field.get(entry));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
