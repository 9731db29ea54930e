/*
 * Models a race as exchanged in JSON: title, owner, id, dates, fee, description, a starting point,
 * a list of race points, an end point, and the flags and attendee ids the server reports. parse
 * and toJson both keep only fields marked Expose, and each registers its own Date adapter,
 * DateDeserializer for reading and DateSerializer for writing. Nested Checkpoint objects follow
 * their own annotations under the same Gson. Fields holding local state are left out of JSON,
 * either by transient or by Expose set to false, so they keep their defaults after parse and must
 * be set by the caller.
 */
package com.zensarix.pokerrun.race;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Race {

    @Expose(serialize = true)
    @SerializedName("Title")
    private String title;

    @Expose(serialize = true)
    @SerializedName("Owner")
    private String owner;

    @Expose(serialize = true)
    @SerializedName("OwnerUserName")
    private String ownerUserName;

    @Expose(serialize = true)
    @SerializedName("ID")
    private String id;

    /**
     * Saved and StartTime arrive as /Date(...)/ strings; an unreadable one becomes null rather
     * than failing parse.
     */
    @Expose(serialize = true)
    @SerializedName("Saved")
    private Date saved;

    @Expose(serialize = true)
    @SerializedName("StartTime")
    private Date startTime;

    /**
     * Integer rather than int, so a missing AttendFee stays null.
     */
    @Expose(serialize = true)
    @SerializedName("AttendFee")
    private Integer attendFee;

    @Expose(serialize = true)
    @SerializedName("AttendFeeCulture")
    private String attendFeeCulture;

    @Expose(serialize = true)
    @SerializedName("AttendFeeCurrency")
    private String attendFeeCurrency;

    @Expose(serialize = true)
    @SerializedName("Description")
    private String description;

    @Expose(serialize = true)
    @SerializedName("StartingPoint")
    private Checkpoint startingPoint;

    /**
     * Null when the JSON lacks RacePoints; hasData and setCheckpointVisited both check for that.
     */
    @Expose(serialize = true)
    @SerializedName("RacePoints")
    private ArrayList<Checkpoint> racePoints;

    @Expose(serialize = true)
    @SerializedName("EndPoint")
    private Checkpoint endPoint;

    /**
     * Started, Finished and AttendeeIds are read from the server, but toJson never writes them
     * back.
     */
    @Expose(deserialize = true, serialize = false)
    @SerializedName("Started")
    private boolean started;

    @Expose(deserialize = true, serialize = false)
    @SerializedName("Finished")
    private boolean finished;


    @Expose(deserialize = true, serialize = false)
    @SerializedName("AttendeeIds")
    private ArrayList<String> attendeeIds;

    /**
     * synced is transient, which Gson skips on its own. rawData, checked and version are not
     * transient; they stay out of JSON only because both Gson instances here filter on Expose, so
     * a Gson without that filter would include them.
     */
    @Expose(deserialize = false, serialize = false)
    private transient boolean synced;

    @Expose(deserialize = false, serialize = false)
    private String rawData;
    @Expose(deserialize = false, serialize = false)
    private boolean checked;

    /**
     * Missing keys leave Java defaults: null objects and lists, and false flags. A null or empty
     * json string makes fromJson return a null Race.
     */
    public static Race parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.create();

        Race r = gson.fromJson(json, Race.class);

        return r;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getSaved() {
        return saved;
    }

    public void setSaved(Date saved) {
        this.saved = saved;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Integer getAttendFee() {
        return attendFee;
    }

    public void setAttendFee(Integer attendFee) {
        this.attendFee = attendFee;
    }

    public String getAttendFeeCulture() {
        return attendFeeCulture;
    }

    public void setAttendFeeCulture(final String attendFeeCulture) {
        this.attendFeeCulture = attendFeeCulture;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getAttendFeeCurrency() {
        return attendFeeCurrency;
    }

    public void setAttendFeeCurrency(String attendFeeCurrency) {
        this.attendFeeCurrency = attendFeeCurrency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public Checkpoint getStartingPoint() {
        return startingPoint;
    }

    public void setStartingPoint(Checkpoint startingPoint) {
        this.startingPoint = startingPoint;
    }

    public ArrayList<Checkpoint> getRacePoints() {
        return racePoints;
    }

    public void setRacePoints(ArrayList<Checkpoint> racePoints) {
        this.racePoints = racePoints;
    }

    public Checkpoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Checkpoint endPoint) {
        this.endPoint = endPoint;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ArrayList<String> getAttendeeIds() {
        return attendeeIds;
    }

    /**
     * Starts false and only ever turns it on. A title or description other than "", any non-null
     * start time, a non-empty start or end point, or at least one non-null, non-empty race point
     * makes it true. A title of " " counts here, unlike in Checkpoint.isEmpty. Example: a race
     * whose only part is an end point at (0, 0) with title "" has no data; moving that point to
     * (0, 0.1) gives true.
     */
    public boolean hasData() {
        boolean result = false;

        if (title != null && !title.equalsIgnoreCase("")) {
            result = true;
        }

        if (startTime != null && startTime != new Date()) {
            result = true;
        }

        if (description != null && description.equalsIgnoreCase("") == false) {
            result = true;
        }

        if (startingPoint != null && !startingPoint.isEmpty()) {
            result = true;
        }

        if (endPoint != null && !endPoint.isEmpty()) {
            result = true;
        }

        if (racePoints != null) {
            for (Checkpoint c : racePoints) {
                if (c != null && !c.isEmpty()) {
                    result = true;
                }
            }
        }

        return result;
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String toUtf8(String str) {
        return new String(str.getBytes(UTF_8), UTF_8);
    }

    /**
     * Writes only exposed, serializable fields, so Started, Finished, AttendeeIds and all local
     * state are left out; Date fields go through DateSerializer.
     */
    public String toJson() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
        Gson gson = gsonBuilder.create();

        String json = gson.toJson(this);

        return json;
    }

    public JSONObject toJsonObject() throws JSONException {

        JSONObject object = new JSONObject();

        JSONObject wrapper = new JSONObject().put("race", object);

        return wrapper;
    }

    /**
     * Local counter, starting at 0, never read from or written to JSON.
     */
    @Expose(deserialize = false, serialize = false)
    private int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    // checkPoint is 1-based
    public void setCheckpointVisited(int checkPoint, boolean visited) {

        // Does nothing unless at least five race points are held (none for a race parsed without
        // RacePoints). When it runs, checkPoint must be 1..size or get throws
        // IndexOutOfBoundsException.
        if (racePoints != null && racePoints.size() >= 5) {
            Checkpoint cp = racePoints.get(checkPoint - 1);
            cp.setVisited(visited);
            // cp is the same object the list holds, so setVisited has already changed it, and set
            // stores it back at the same index. visited is transient in Checkpoint, so this mark
            // never appears in toJson output.
            racePoints.set(checkPoint - 1, cp);
        }
    }


    /**
     * Local state of a stored race; none of it is exchanged with the server.
     */
    @Expose(deserialize = false, serialize = false)
    private transient String key;
    @Expose(deserialize = false, serialize = false)
    private transient boolean isNew;
    @Expose(deserialize = false, serialize = false)
    private transient boolean runStatus;
    @Expose(deserialize = false, serialize = false)
    private transient String rank;
    @Expose(deserialize = false, serialize = false)
    private transient int attendeesNumber;

    public String getKey() {
        return key;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setRunStatus(boolean runStatus) {
        this.runStatus = runStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getAttendeesNumber() {
        return attendeesNumber;
    }

    public void setAttendeesNumber(int attendeesNumber) {
        this.attendeesNumber = attendeesNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
