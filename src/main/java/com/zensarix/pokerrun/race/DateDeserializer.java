/*
 * Turns a JSON string of the form /Date(millis±offset)/ into a java.util.Date, keeping the
 * milliseconds and dropping the offset; Race.parse registers it for its Date fields.
 */
package com.zensarix.pokerrun.race;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT,
                            final JsonDeserializationContext context) {


        return parseDate(json, typeOfT, context);

    }

    /**
     * Any failure is caught and yields null, including a JSON object, on which getAsString throws.
     * One bad date therefore leaves that field null instead of failing the whole parse.
     */
    public Date parseDate(final JsonElement json, final Type typeOfT,
                          final JsonDeserializationContext context) {

        Date result;
        try {
            final String asString = json.getAsString();
            Date date = null;

            if (asString != null) {
                // "/Date(millis+offset)/" -> millis; the offset is ignored
                String cleanDate = asString.replace("/Date(", "").replace(")/", "");
                // Example: "/Date(1400000000000+0200)/" or "/Date(1400000000000-0500)/" gives
                // 1400000000000. Any other trailing text makes parseLong throw, and the result is
                // null.
                int ix = Math.max(cleanDate.indexOf("+"), cleanDate.indexOf("-", 1));

                long longDate = Long.parseLong(
                        ix != -1 ? cleanDate.substring(0, ix) : cleanDate);
                date = new Date(longDate);
            }
            result = date;

        }
        catch (Exception ex) {
            ex.printStackTrace();

            result = null;
        }
        return result;
    }

}
