/*
 * Checks that RaceDatabaseHelper stores a race as seven checkpoints, the start, five race points
 * and the end, numbered 0 to 6. Visit flags written by number come back both in the flat
 * checkpoint list and in the rebuilt Race. It also reads back a score written to SessionPrefs.
 */
package com.zensarix.pokerrun.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zensarix.pokerrun.race.Checkpoint;
import com.zensarix.pokerrun.race.Race;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RaceDatabaseHelperTest {

    /**
     * Builds a race with fixed dates and checkpoints; i / 100d puts the race points at latitudes
     * 1.01 to 1.05.
     */
    static Race race(String id) {
        Race race = new Race();
        race.setId(id);
        race.setTitle("Coast run");
        race.setOwner("owner-1");
        race.setSaved(new Date(1000L));
        race.setStartTime(new Date(2000L));
        race.setAttendFee(0);
        race.setStartingPoint(new Checkpoint(1, 1, "start"));
        ArrayList<Checkpoint> points = new ArrayList<>();
        for (int i = 1; i <= 5; i++) points.add(new Checkpoint(1 + i / 100d, 1, "p" + i));
        race.setRacePoints(points);
        race.setEndPoint(new Checkpoint(1.1, 1, "end"));
        return race;
    }

    @Test
    public void storesAraceWithSevenCheckpointsAndReadsReachedOnesBack() {
        RaceDatabaseHelper db = new RaceDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertRace(race("race-1"));
        // Marks checkpoint 0, the start, as visited, and the card update marks checkpoint 3
        // visited with card "h14", which appears as index 2 of getRacePoints because the start is
        // not among them.
        db.updateCheckpointStatus("race-1", true, 0);
        db.updateCheckpointCards("race-1", 3, "h14", true);

        ArrayList<Checkpoint> all = db.getAllCheckpoints("race-1");
        assertEquals(7, all.size());
        assertEquals("end", all.get(6).getTitle());
        assertTrue(all.get(0).isVisited());
        assertFalse(all.get(1).isVisited());

        Race back = db.getRaceById("race-1");
        assertEquals("Coast run", back.getTitle());
        assertEquals(new Date(2000L), back.getStartTime());
        assertEquals(5, back.getRacePoints().size());
        assertTrue(back.getRacePoints().get(2).isVisited());
        assertFalse(back.getRacePoints().get(1).isVisited());
        assertTrue(back.getStartingPoint().isVisited());
        // Only checkpoint 0 has been visited so far, so the next pending checkpoint is 1.
        assertEquals(1, db.getNextPendingCheckpointNumber("race-1"));
        assertFalse(db.areAllCheckpointsDone("race-1"));

        // Marking all seven checkpoints, 0 to 6, is what makes areAllCheckpointsDone true and the
        // finish checkpoint visited.
        for (int i = 0; i <= 6; i++) db.updateCheckpointStatus("race-1", true, i);
        assertTrue(db.areAllCheckpointsDone("race-1"));
        assertTrue(db.getFinishCheckpoint("race-1").isVisited());
    }

    @Test
    public void scoreIsReadBackAsWritten() {
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        // The score is written as an int and read back as the string "7".
        prefs.setScore(7);
        assertEquals("7", prefs.getScore());
    }
}
