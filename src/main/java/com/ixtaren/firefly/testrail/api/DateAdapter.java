/*
 * Gson type adapter that converts java.util.Date to and from the numeric timestamp used in
 * TestRail JSON, leaving the arithmetic to DateTimeUtils.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.DateTimeUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * TestRail sends dates as UNIX timestamps in seconds. Gson handles nulls itself, so neither method
 * sees one.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		// The date is written as a JSON number, not as a formatted string.
		return new JsonPrimitive(DateTimeUtils.getUnixTimeStamp(src));
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Reads the element as a long. Gson's getAsLong also accepts a numeric string such as
		// "1700000000".
		return DateTimeUtils.getDateFromUnixTimeStamp(json.getAsLong());
	}
}
