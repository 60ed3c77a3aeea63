/*
 * Writes boxed Integer values as JSON, turning both null and 0 into JSON null.
 */
package com.ixtaren.firefly.testrail.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerSerializer implements JsonSerializer<Integer>{

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // For example, an Integer 0 is written as null and 7 as 7, so a zero id is sent as null.
        return src == null || src.intValue() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(src);
    }

}
