/*
 * Post service that labels its body as UTF-8 JSON and parses replies into a String-to-String map
 * with Gson.
 */
package com.zensarix.pokerrun.service;

import com.google.gson.Gson;

import java.util.HashMap;

public abstract class JsonPostService extends PostService {
    public static final String JSON_POST_TAG = "AppBaseJSONPostService";

    @Override
    public String getContentType(){
        return "application/json; charset=utf-8";
    }

    @Override
    protected HashMap parseJson(String responseBody){
        HashMap result = null;
        // Any Throwable from Gson, such as one raised by malformed JSON, is swallowed and the
        // method returns null.
        try{
            result = new Gson().fromJson(responseBody, new HashMapTypeToken().getType());
        }
        catch(Throwable t){}
        return result;
    }

    @Override
    protected String getBody(){
        return null;
    }

    @Override
    protected HashMap<String, String> getHeaders(){
        return null;
    }

}
