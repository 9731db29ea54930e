/*
 * Immutable pair of a display text and a raw value, both kept as strings as received, so a caller
 * that needs a number must parse value itself.
 */
package com.zensarix.pokerrun.race;

/**
 * A distance or a duration of a route leg or step, as the directions service gives it: the text
 * to show ("1.2 km", "5 mins") and the value (metres or seconds).
 */
public class Measurement {
    private final String text;
    private final String value;

    public Measurement(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
