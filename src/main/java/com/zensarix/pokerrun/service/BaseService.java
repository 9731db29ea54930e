package com.zensarix.pokerrun.service;

import java.util.HashMap;

public abstract class BaseService implements ServiceCaller {
    public static final String BASE_TAG = "AppBaseService";
    ServiceCallback callback;
    protected ServiceCaller caller;

    protected ServiceCallback getCallback() {
        return callback;
    }

    protected void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    public void execute(ServiceCallback serviceCallback) throws ServiceException {
        setCallback(serviceCallback);
        caller = this;
        HttpGetTask httpTask = new HttpGetTask(this);
        httpTask.execute();
    }

    protected String getRaceServiceUrl(){
        return ServiceUrls.BASE_URL;
    }

    protected String getGeocodeOrPlacesUrl(boolean isPlaces){
        if(isPlaces){
            return ServiceUrls.PLACES_URL;
        }
        else {
            return ServiceUrls.GEOCODE_URL;
        }
    }

    protected String getDirectionsUrl(){
        return ServiceUrls.DIRECTIONS_URL;
    }

    protected String getPublisherUrl(){
        return ServiceUrls.PUBLISHER_URL;
    }

    protected String getOAuthTokenUrl() {
        return ServiceUrls.OAUTH_TOKEN_URL;
    }

    protected abstract String getUrl();
    protected abstract HashMap parseJson(String responseBody);

}
