/*
 * Holds one map point of a race (latitude, longitude and title) plus local state that never
 * reaches JSON: an order, a visited flag, a note and the dealt cards. parse and toJson carry only
 * the three exposed fields, under the keys Latitude, Longitude and Title. The local fields are
 * transient, which Gson skips in both directions, so they are back at their defaults after every
 * parse. toLatLng hands the point to the Maps API, and isEmpty lets Race tell a blank point from a
 * real one.
 */
package com.zensarix.pokerrun.race;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Checkpoint {
    public Checkpoint() {

    }

    public Checkpoint(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    public Checkpoint(double lat, double lng, String title) {
        setLatitude(lat);
        setLongitude(lng);
        setTitle(title);
    }

    public Checkpoint(double lat, double lng, String title, boolean visited) {
        setLatitude(lat);
        setLongitude(lng);
        setTitle(title);
        setVisited(visited);
    }

    @Expose(deserialize = false, serialize = false)
    private transient int order;

    @Expose(deserialize = false, serialize = false)
    private transient boolean visited;
    @Expose(deserialize = false, serialize = false)
    private transient String note;

    @Expose(serialize = true)
    @SerializedName("Latitude")
    private double latitude;

    @Expose(serialize = true)
    @SerializedName("Longitude")
    private double longitude;

    @Expose(serialize = true)
    @SerializedName("Title")
    private String title;


    /**
     * With the Expose filter on, only latitude, longitude and title are read, and a missing key
     * leaves 0.0 or null. Parsing "{}" therefore gives a point that isEmpty reports as empty.
     */
    public static Checkpoint parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        Checkpoint cp = gson.fromJson(json, Checkpoint.class);
        return cp;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }


    /**
     * A plain Gson still drops the transient local fields and uses the SerializedName keys, so a
     * point (1.5, 2.5, "A") gives {"Latitude":1.5,"Longitude":2.5,"Title":"A"}.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * The Maps LatLng constructor clamps latitude to -90..90 and wraps longitude into -180..180,
     * so out-of-range stored values come back adjusted.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * The card dealt at this checkpoint, stored locally.
     */
    @Expose(deserialize = false, serialize = false)
    private transient String cards;

    public String getCardName() {
        return cards;
    }

    public void setCards(String cards) {
        this.cards = cards;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Empty means exactly (0, 0) together with a title that is null, empty or a single space. A
     * title of two spaces, or any nonzero coordinate, makes the point non-empty.
     */
    public boolean isEmpty() {
        boolean result = latitude == 0d && longitude == 0d &&
                (title == null ||
                        title.isEmpty() ||
                        title.equalsIgnoreCase(" ") ||
                        title.equalsIgnoreCase("")
                );
        return result;
    }
}
