/*
 * Runs one POST for a PostService on a background thread and delivers the outcome to its callback
 * on the UI thread. performRequest builds the request from the owner's content type, headers, raw
 * body and form parameters, in that order. It then reads the reply exactly as the GET task does: a
 * 200 or 201 body goes to parseJson, a reply of 400 or higher fills errorBody, and any exception
 * yields success false. The owner's getCallback and caller, set in PostService.execute, receive
 * the result.
 */
package com.zensarix.pokerrun.service;

import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class HttpPostTask extends AsyncTask<String, Object, ServiceResponse> {
    final PostService owner;

    HttpPostTask(PostService svc){
        owner = svc;
    }

    @Override
    protected ServiceResponse doInBackground(String... params) {
        return performRequest(params);
    }

    @Override
    protected void onPostExecute(ServiceResponse result){
        deliverResult(result);
    }

    protected ServiceResponse performRequest(String... params) {
        ServiceResponse response;
        try
        {


            String urlString = owner.getUrl();

            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Longer limits than the GET task: 25 seconds to connect and 20 per read.
            conn.setReadTimeout(20000 /*milliseconds*/);
            conn.setConnectTimeout(25000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Zero asks for the default chunk size, so the body streams without a fixed length up
            // front.
            conn.setChunkedStreamingMode(0);
            conn.setRequestProperty("Content-Type", owner.getContentType());

            // Above API level 13 each request asks for its connection to be closed rather than
            // kept alive.
            if(Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13){
                conn.setRequestProperty("Connection", "close");
            }

            // Applied after Content-Type, so a header of the same name from the owner replaces it.
            HashMap<String, String> headers = owner.getHeaders();
            if(headers != null){
                for(Map.Entry<String, String> entry : headers.entrySet()){
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.setAllowUserInteraction(false);

            String body = owner.getBody();
            if(body != null){

                // Only this exact content type, ignoring case, encodes the body as UTF-8. Any
                // other type uses the platform default charset and also sets Content-Length to the
                // body's character count.
                if(owner.getContentType().equalsIgnoreCase("application/json; charset=utf-8")){
                    conn.getOutputStream().write(body.getBytes("UTF-8"));
                }
                else{
                    conn.setRequestProperty("Content-Length", Integer.toString(body.length()));
                    conn.getOutputStream().write(body.getBytes());
                }


                if(Build.VERSION.SDK != null && Build.VERSION.SDK_INT >= 11) {
                    conn.getOutputStream().flush();
                }
            }

            // Form parameters are written after any raw body on the same stream, so supplying both
            // sends both back to back.
            HashMap<String, String> formParams = owner.getFormParams();
            if(formParams != null){
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Pair order follows HashMap iteration, which is unspecified.
                for(Map.Entry<String, String> entry : formParams.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    nameValuePairs.add(new BasicNameValuePair(key, value));
                }

                conn.getOutputStream().flush();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodeForm(nameValuePairs));
                writer.flush();
                // Closing the writer also closes os, so the following os.close has nothing left to
                // do.
                writer.close();
                os.close();

            }

            // Starts the query
            conn.connect();
            // Reading the code completes the request, so the body and form output must already be
            // written by this point.
            int responseCode=conn.getResponseCode();

            String responseBody;
            StringBuilder sb = new StringBuilder();

            // Same handling as the GET task: success stays true and the error text goes to
            // errorBody.
            if(responseCode >= 400){
                BufferedReader br=new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line;
                while ((line=br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                response = new ServiceResponse();
                response.setStatusCode(responseCode+"");
                response.setErrorBody(sb.toString());

                br.close();

            }
            else{
                // Codes below 400 other than 200 and 201 leave the body empty.
                switch (responseCode)
                {
                    case 200:
                    case 201:
                    {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line=br.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        br.close();
                        break;
                    }
                }
                responseBody =sb.toString();

                // For JSON services, a body that fails to parse yields null parsedData rather than
                // an exception.
                HashMap result = owner.parseJson(responseBody);

                response = new ServiceResponse();
                    response.setStatusCode(responseCode+"");
                    response.setResponseBody(responseBody);
                    response.setParsedData(result);
            }
        }
        catch (SocketTimeoutException ste){
            ste.printStackTrace();
            response = new ServiceResponse();
            response.setSuccess(false);

            response.setStatusCode(ste.getMessage());
        }
        catch (IOException ioe){
            ioe.printStackTrace();
            response = new ServiceResponse();
            response.setSuccess(false);
            response.setStatusCode(ioe.getMessage());
        }
        catch (RuntimeException re){
            re.printStackTrace();
            response = new ServiceResponse();
            response.setSuccess(false);
            response.setStatusCode("RuntimeException");
        }
        catch (Exception e){
            response = new ServiceResponse();
            response.setSuccess(false);
            response.setStatusCode("Exception");
        }

        return response;

    }

    protected void deliverResult(ServiceResponse response)
    {
        // Runs on the UI thread with the owner as caller.
        owner.getCallback().onResult(response.isSuccess(), response, owner.caller);
    }

    /**
     * Example: pairs a=x y and b=1 encode as a=x+y&b=1; an empty list gives an empty string.
     */
    private String encodeForm(List<NameValuePair> lstParams) throws UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for(NameValuePair pair : lstParams){
            if(first){ first = false;}
            else{
                sb.append("&");

            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

}
