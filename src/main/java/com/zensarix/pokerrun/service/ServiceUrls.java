/*
 * Fixed endpoint prefixes for the race service and the Google Maps, Publisher and OAuth APIs. Each
 * is read through BaseService.local, which can swap its scheme and host.
 */
package com.zensarix.pokerrun.service;

public interface ServiceUrls {
    static final String BASE_URL = "http://www.racehost.example/Services/PokerRaceService.svc/rest/";
    static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?";
    static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?";
    static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json?";
    static final String PUBLISHER_URL = "https://www.googleapis.com/androidpublisher/v1/applications/";
    static final String OAUTH_TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
}
