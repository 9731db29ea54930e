/*
 * Receives each request's success flag, response and originating service on the UI thread.
 */
package com.zensarix.pokerrun.service;

public interface ServiceCallback {
    public void onResult(boolean success, ServiceResponse response, ServiceCaller caller);
}
