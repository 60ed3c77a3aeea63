/*
 * Reads a JSON array of results into a Results object by deserializing it as a list of ResultBean
 * and wrapping that list.
 */
package com.ixtaren.firefly.testrail.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ResultsDeserializer implements JsonDeserializer<Results>{

    @Override
    public Results deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Going through the context means the Gson's other registered adapters, such as the date
        // adapter, apply to each element.
        List<ResultBean> results = context.deserialize(json, new TypeToken<List<ResultBean>>() {}.getType());
        return new Results(results);
    }

}
