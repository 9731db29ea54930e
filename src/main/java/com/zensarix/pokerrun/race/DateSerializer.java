/*
 * Gson serializer that writes a Date as a string holding its epoch milliseconds inside
 * /Date(...)/. For example, a date 1500 ms after the epoch becomes "/Date(1500)/", and a date
 * before the epoch gives a negative number.
 */
package com.zensarix.pokerrun.race;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a date in the "/Date(millis)/" form that DateDeserializer reads back.
 */
public class DateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(final Date date, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        return new JsonPrimitive("/Date(" + date.getTime() + ")/");
    }
}
