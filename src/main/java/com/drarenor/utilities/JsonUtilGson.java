package com.drarenor.utilities;

import com.google.gson.Gson;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface JsonUtilGson extends EmptyValidatorUtil {
    /**
     * genera un objeto tipo json desde un dato json
     * @param json
     * @return
     */
    default public Object getJson(String json){
        // The reader is created after the empty check, and the array or object is chosen by the
        // first character alone: only text starting with "[" is read as an array.
            // Text equal to "null" in any letter case gives a Java null, not JsonValue.NULL.
            if(!isEmpty(json) && !json.toLowerCase().equals("null")){
                final JsonReader jsonReader= Json.createReader(new StringReader(json));
                if(json.startsWith("[")){
                    JsonArray array=jsonReader.readArray();
                    jsonReader.close();
                    return array;
                }else{
                    JsonObject object=jsonReader.readObject();
                    jsonReader.close();
                    return object;
                }
            }else{
                return null;
            }
    }

    /**
     * Genera un objeto tipo json desde un objeto, serializandolo con Gson.
     * @param object
     * @return
     */
    default public Object getJson(Object object){
        // Gson writes a null argument as the text "null", so this overload then returns null too.
        Gson gson=new Gson();
        String json=gson.toJson(object);
        return getJson(json);
    }
    /**
     * Obtiene el valor de un JsonObject. La llave puede ser jerarquica, separada por puntos.
     * @param key
     * @param object
     * @return
     */
    default public Object getValue(String key, JsonObject object){
        // Dotted keys walk one level per segment; for {"a":{"b":1}}, "a.b" gives the JsonNumber 1.
        Object result= object;
        if(key.contains(".")){
            List<String> keys= Arrays.asList(key.split("\\."));
            for(String k: keys){
                // Once a level is JsonValue.NULL, the remaining segments are skipped and
                // JsonValue.NULL is returned; a missing or non-object level gives null.
                if(result instanceof JsonObject) {
                    result = getValue(k, (JsonObject) result);
                }else if(!JsonValue.NULL.equals(result)) {
                    result = null;
                }
            }
        }else{
            result= object.get(key);
        }
        return result;
    }
    /**
     * Obtiene un elemento dentro de un objeto Map.
     * @param key
     * @param map
     * @return
     */
    default public Object getValue(String key, Map<String, Object> map){
        // A dotted segment whose value is missing or not a Map gives null.
        Object result= map;
        if(key.contains(".")){
            List<String> keys= Arrays.asList(key.split("\\."));
            for(String k: keys){
                result= result instanceof Map ? getValue(k,(Map<String, Object>) result ) : null;
            }
        }else{
            result= map.get(key);
        }
        return result;
    }
    /**
     * Establece  un valor en un objeto tipo JsonObject de manera jerarquicao.
     * @param key
     * @param object
     * @return
     */
    default  public JsonObject setValue(String key, JsonObject element , Object object ){
        // JsonObject is immutable, so this builds and returns a new object and leaves the argument
        // unchanged.
        JsonObjectBuilder result= Json.createObjectBuilder(element);
        if(key.contains(".")){
            String firstKey= key.substring(0,key.indexOf('.') );
            String nextKeys= key.substring(key.indexOf('.')+1);
            Object value = getValue(firstKey,element);
            // A missing or non-object intermediate value is replaced by an empty object, so "a.b"
            // on {"a":5} gives {"a":{"b":value}}.
            JsonObject subObject = JsonValue.EMPTY_JSON_OBJECT;
            if(!isEmpty(value) && value instanceof  JsonObject){
                subObject = (JsonObject)value;
            }
            result.add(firstKey,setValue(nextKeys,subObject,object));
        }else{
            setValueFromObject(result,key,object);
        }
        return result.build();
    }

    /**
     * String is tested before JsonValue; any type not listed, including null, Boolean and Float,
     * is stored as JSON null.
     */
    default void setValueFromObject(JsonObjectBuilder result, String key, Object value){
        if(value instanceof String ){
            result.add(key,(String) value);
        }else if(value instanceof JsonValue){
            result.add(key,(JsonValue) value);
        }else if(value instanceof Integer){
            result.add(key,(Integer)value);
        }else if(value instanceof BigInteger){
            result.add(key,(BigInteger)value);
        }else if(value instanceof BigDecimal){
            result.add(key,(BigDecimal)value);
        }else if(value instanceof Double){
            result.add(key,(Double) value);
        }else if(value instanceof Long){
            result.add(key,(Long) value);
        }else if(value instanceof  ArrayList<?>){
            // Elements may be JsonValues, plain strings and numbers, maps or lists.
            JsonArrayBuilder arrayBuilder=Json.createArrayBuilder((ArrayList<?>) value);
            result.add(key,arrayBuilder.build());
        }else{
            result.addNull(key);
        }
    }

    /**
     * Same type rules as the builder-with-key overload, appending to an array instead.
     */
    default void setValueFromObject(JsonArrayBuilder result,Object value){
        if(value instanceof String ){
            result.add((String) value);
        }else if(value instanceof JsonValue){
            result.add((JsonValue) value);
        }else if(value instanceof Integer){
            result.add((Integer)value);
        }else if(value instanceof BigInteger){
            result.add((BigInteger)value);
        }else if(value instanceof BigDecimal){
            result.add((BigDecimal)value);
        }else if(value instanceof Double){
            result.add((Double) value);
        }else if(value instanceof Long){
            result.add((Long) value);
        }else if(value instanceof  ArrayList<?>){
            // Elements may be JsonValues, plain strings and numbers, maps or lists.
            JsonArrayBuilder arrayBuilder=Json.createArrayBuilder((ArrayList<?>) value);
            result.add(arrayBuilder.build());
        }else{
            result.addNull();
        }
    }
    /**
     * Establece un valor en un objeto tipo Map de manera jerarquica.
     * @param key
     * @param element
     * @param object
     * @return
     */
    default  public Map<String, Object> setValue(String key, Map<String, Object> element , Object object ){
        // Unlike the JsonObject version, this mutates the given map in place and returns that same
        // instance.
        if(key.contains(".")){
            String firstKey= key.substring(0,key.indexOf('.') );
            String nextKeys= key.substring(key.indexOf('.')+1);
            Object value = getValue(firstKey,element);
            // Existing nested maps are reused, so the write also shows through every other
            // reference to them; any other value at that key is replaced.
            Map<String, Object> subObject = new HashMap<>();
            if(!isEmpty(value) && value instanceof Map) {
                subObject = (Map)value;
            }
            element.put(firstKey,setValue(nextKeys,subObject,object));
        }else{
            element.put(key,object);
        }
        return element;
    }
    /**
     * Convierte un objeto en JsonValue.
     * @param value
     * @return
     */
    default public JsonValue creteJsonValue(Object value){
        if(value instanceof String ){
            return Json.createValue((String) value);
        }else if(value instanceof JsonValue){
            return (JsonValue) value;
        }else if(value instanceof Integer){
            return Json.createValue((Integer) value);
        }else if(value instanceof BigInteger){
            return  Json.createValue((BigInteger) value);
        }else if(value instanceof BigDecimal){
            return  Json.createValue((BigDecimal)value);
        }else if(value instanceof Double){
            return Json.createValue((Double) value);
        }else if(value instanceof Long){
            return  Json.createValue((Long) value);
        }else if(value instanceof  ArrayList<?>){
            // Elements may be JsonValues, plain strings and numbers, maps or lists.
            JsonArrayBuilder arrayBuilder=Json.createArrayBuilder((ArrayList<?>) value);
            return arrayBuilder.build();
        }else{
            // Unsupported types and null become an empty object here, while setValueFromObject
            // writes JSON null.
            return JsonValue.EMPTY_JSON_OBJECT;
        }
    }

    default public Map<String, Object>  jsonToMap(JsonArray jsonArray){
        List<Object> objects = toList(jsonArray);
        Map<String,Object> map = new HashMap<>();
        // Keys are the positions as text, so [x,y] becomes {"0":x,"1":y}.
        for(int i = 0 ; i < objects.size() ; i++ ){
            map.put(String.valueOf(i),objects.get(i));
        }
        return map;
    }
    /**
     * Convierte un objeto tipo Json en un objeto tipo Map.
     * @param json
     * @return
     */
    default public Map<String, Object> jsonToMap(JsonObject json){
        Map<String, Object> retMap = new HashMap<>();
        // When given JsonValue.NULL, the result is an empty map.
        if(json != JsonValue.NULL)
            retMap = toMap(json);
        return retMap;
    }

   /**
    * Nested objects and arrays become Map and List recursively. Scalars stay as JsonValue
    * instances such as JsonString or JsonNumber and are not unwrapped. Key order is not kept.
    */
   default public Map<String, Object> toMap(JsonObject object)  {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keysItr = object.keySet().iterator();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if(value instanceof JsonArray) {
                value = toList((JsonArray) value);
            }
            else if(value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
    default public List<Object> toList(JsonArray array){
        List<Object> list = new ArrayList<Object>();
        for(Object value : array) {
            if(value instanceof JsonArray) {
                value = toList((JsonArray) value);
            }
            else if(value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            list.add(value);
        }
        return list;
    }
    /**
     * Gives the same shape as jsonToMap(JsonArray), keyed by index as text.
     */
    default public Map<String, Object>  toMap(JsonArray array){
        Map<String, Object> list = new HashMap<String, Object>();
        int arraySize = array.size();
        for(int i = 0 ; i < arraySize ; i++) {
            Object value = array.get(i);
            if(value instanceof JsonArray) {
                value = toList((JsonArray) value);
            }
            else if(value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            list.put(String.valueOf(i),value);
        }
        return list;
    }
}
