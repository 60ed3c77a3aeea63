/*
 * Builds a Gson configured with this package's serializers and adapters for integers, dates,
 * result lists and case beans; each call returns a new instance.
 */
package com.ixtaren.firefly.testrail.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class GsonFactory {

    private GsonFactory() {
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerSerializer())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .registerTypeAdapter(Results.class, new ResultsDeserializer())
                .registerTypeAdapterFactory(new CaseBeanTypeAdapterFactory())
                .create();
    }

}
