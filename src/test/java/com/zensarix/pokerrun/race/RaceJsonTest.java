/*
 * Round-trips a Race through toJson() and parse() with plain JUnit, checking that dates are
 * written as "/Date(millis)/" and read back to the millisecond.
 */
package com.zensarix.pokerrun.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class RaceJsonTest {

    @Test
    public void raceSurvivesToJsonAndParseWithItsDates() {
        Race race = new Race();
        race.setId("race-2");
        race.setTitle("Night run");
        // The 123 ms make the round trip show that milliseconds survive.
        race.setSaved(new Date(1400000000123L));
        race.setStartTime(new Date(1500000000000L));
        race.setStartingPoint(new Checkpoint(50.5, 4.25, "start"));

        String json = race.toJson();
        assertTrue(json, json.contains("\"StartTime\":\"/Date(1500000000000)/\""));

        Race back = Race.parse(json);
        assertEquals("Night run", back.getTitle());
        assertEquals(new Date(1400000000123L), back.getSaved());
        assertEquals(new Date(1500000000000L), back.getStartTime());
        assertEquals(4.25, back.getStartingPoint().getLongitude(), 0);
    }
}
