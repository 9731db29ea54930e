/*
 * Builds a place-autocomplete request for a typed address from the shared places URL and a query
 * string. The address and an optional language must be set on this singleton before the URL is
 * read.
 */
package com.zensarix.pokerrun.maps;

import com.zensarix.pokerrun.api.BaseApiService;
import com.google.inject.Singleton;

import java.util.HashMap;

@Singleton
public class AutocompleteRequest extends BaseApiService {

    /**
     * Both values are appended to the query as given, with no URL encoding here. The language may
     * stay null.
     */
    String address, language;

    public AutocompleteRequest() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    protected String getBody() {
        return null;
    }

    protected String keyParam() {
        return "&key=YOUR_GOOGLE_API_KEY";
    }

    protected String languageParam() {
        // A null or empty language returns null, so queryString leaves the parameter out entirely.
        if (language == null || language.equalsIgnoreCase("")) {
            return null;
        } else {
            return "&language=" + language;
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    protected String getUrl() {
        return getGeocodeOrPlacesUrl(true) + queryString();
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
    protected HashMap parseJson(String response) {
        return new HashMap();
    }

    @Override
    public String getSignatureInput() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "GeoAutoLocation";
    }

    /**
     * Example: address Main with language en gives
     * input=Main&types=geocode&language=en&sensor=true, followed by the key parameter. Without a
     * language the &language part is absent.
     */
    public String queryString() {
        StringBuilder queryString = new StringBuilder();

        queryString.append("input=");
        queryString.append(address);

        queryString.append("&types=geocode");

        if (languageParam() != null)
            queryString.append(languageParam());

        queryString.append("&sensor=true");

        queryString.append(keyParam());

        return queryString.toString();
    }
}
