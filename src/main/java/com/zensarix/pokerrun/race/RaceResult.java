/*
 * Holds one participant's result read from JSON: the hand as a list of strings, plus phone id,
 * rank, score and nick. parse is the only way in from JSON; nothing here writes it back out.
 */
package com.zensarix.pokerrun.race;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RaceResult {

    @Expose(serialize = true)
    @SerializedName("Hand")
    private ArrayList<String> hand;

    @Expose(serialize = true)
    @SerializedName("PhoneId")
    private String phoneId;

    @Expose(serialize = true)
    @SerializedName("Rank")
    private String rank;

    @Expose(serialize = true)
    @SerializedName("Score")
    private String score;

    @Expose(serialize = true)
    @SerializedName("Nick")
    private String nick;

    /**
     * Keys are matched exactly as Hand, PhoneId, Rank, Score and Nick, and a missing key leaves
     * null. Rank and Score stay strings, so comparing them as text puts "10" before "9".
     */
    public static RaceResult parse(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = gsonBuilder.create();

        RaceResult r = gson.fromJson(json, RaceResult.class);

        return r;
    }

    public ArrayList<String> getHand() {
        return hand;
    }

    public void setHand(final ArrayList<String> hand) {
        this.hand = hand;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }
}
