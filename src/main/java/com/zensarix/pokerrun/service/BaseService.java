/*
 * Base for services that GET a URL in the background and report through a ServiceCallback. execute
 * stores the callback, sets caller to this service and starts an HttpGetTask, which reads getUrl,
 * runs the request, feeds the body to parseJson and returns the outcome to the callback. Every URL
 * helper passes its ServiceUrls constant through local.
 */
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
        return local(ServiceUrls.BASE_URL);
    }

    protected String getGeocodeOrPlacesUrl(boolean isPlaces){
        if(isPlaces){
            return local(ServiceUrls.PLACES_URL);
        }
        else {
            return local(ServiceUrls.GEOCODE_URL);
        }
    }

    protected String getDirectionsUrl(){
        return local(ServiceUrls.DIRECTIONS_URL);
    }

    protected String getPublisherUrl(){
        return local(ServiceUrls.PUBLISHER_URL);
    }

    protected String getOAuthTokenUrl() {
        return local(ServiceUrls.OAUTH_TOKEN_URL);
    }

    /**
     * With the system property pokerrun.server set (for example http://127.0.0.1:8099), its value
     * takes the place of the address's scheme and host; the path stays.
     */
    private static String local(String url) {
        String server = System.getProperty("pokerrun.server");
        return server == null ? url
                : server.replaceAll("/+$", "") + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Read on the worker thread each time a task runs.
     */
    protected abstract String getUrl();
    protected abstract HashMap parseJson(String responseBody);

}
