/*
 * Guice module that registers the race API request classes, the map lookup requests, the API
 * client, the settings store and the shared session state with the injector. Each bind call is
 * untargeted: it names a concrete class without mapping it to another type, so the injector builds
 * that class itself and applies the scope annotation declared on the class.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.AbstractModule;

import com.zensarix.pokerrun.core.ApiClient;
import com.zensarix.pokerrun.core.SettingsStore;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.maps.AutocompleteRequest;
import com.zensarix.pokerrun.maps.DirectionsRequest;
import com.zensarix.pokerrun.maps.GeocodeRequest;
import com.zensarix.pokerrun.maps.ReverseGeocodeRequest;

/**
 * Dependency injection module that binds the session state, the API requests and their helpers.
 */
public class ApiModule extends AbstractModule {

    @Override
    protected void configure() {

        // SessionState is annotated as a singleton, so every lookup through an injector built with
        // this module reads and writes the same device id and user hash.
        bind(SessionState.class);
        // The request classes shown with a singleton annotation keep settings such as the request
        // key in one shared instance, so a caller sets those values and then sends before another
        // caller changes them.
        bind(AttendRaceRequest.class);
        bind(CancelAttendRequest.class);
        bind(CheckRunsRemovedRequest.class);
        bind(DeleteRaceRequest.class);
        bind(FinishRaceRequest.class);
        bind(GetCardRequest.class);
        bind(GetRaceDetailsRequest.class);
        bind(GetRaceResultsRequest.class);
        bind(GetRacesRequest.class);
        bind(GetRaceStatisticsRequest.class);
        bind(InsertUser.class);
        bind(IsRaceFinished.class);
        bind(IsRaceStarted.class);
        bind(RaceCompleted.class);
        bind(RaceStarted.class);
        bind(RegisterPRO.class);
        bind(ReRegisterNick.class);
        bind(SaveRace.class);
        bind(SearchRaces.class);
        bind(ReverseGeocodeRequest.class);
        bind(GeocodeRequest.class);
        bind(AutocompleteRequest.class);
        bind(DirectionsRequest.class);
        bind(ApiClient.class);
        bind(RegisterPROLicence.class);
        bind(GetProExpireDateRequest.class);
        bind(RegisterPROLicenceWithStartDate.class);
        bind(SettingsStore.class);
    }
}
