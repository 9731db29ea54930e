/*
 * Registers the device for the PRO level, sending only the device id in the URL path and no body
 * or form parameters.
 */
package com.zensarix.pokerrun.api;

import com.google.inject.Singleton;

import java.util.HashMap;

@Singleton
public class RegisterPRO extends BaseApiService {
    @Override
    public String getMethodName() {
        return "RegisterPRO";
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        // Device "d1" gives base + "RegisterPRO/d1"; getRaceServiceUrl() must supply the trailing
        // separator.
        StringBuilder url = new StringBuilder();
        url.append(getRaceServiceUrl());
        url.append(getMethodName());
        url.append("/");
        url.append(getDeviceUuid());
        return url.toString();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    protected HashMap<String, String> getFormParams() {
        return null;
    }

    @Override
    protected HashMap parseJson(String json) {
        return null;
    }

    @Override
    public String getSignatureInput() {
        // The signature is device id, timestamp and user hash, joined with no separators.
        return getDeviceUuid() + getTimestamp() + getUserHash();
    }
}
