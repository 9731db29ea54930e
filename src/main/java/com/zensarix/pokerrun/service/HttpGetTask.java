/*
 * Runs one GET for a BaseService on a background thread and hands the outcome to the service's
 * callback on the UI thread. performRequest takes the URL from the owner and reads the body of a
 * 200 or 201 reply or the error stream of a reply of 400 or higher. It packs either into a
 * ServiceResponse, and any exception becomes a response with success false. deliverResult then
 * calls owner.callback with owner.caller, both set by BaseService.execute before the task starts.
 */
package com.zensarix.pokerrun.service;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

class HttpGetTask extends AsyncTask<String, Object, ServiceResponse> {
    final BaseService owner;

    HttpGetTask(BaseService svc){
        owner = svc;
    }

    @Override
    protected ServiceResponse doInBackground(String... params) {
        // params is unused; execute starts the task with no arguments.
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
            // Connection setup may take up to 15 seconds and each read up to 10 before a
            // SocketTimeoutException.
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-length", "0");
            conn.setAllowUserInteraction(false);

            // Starts the query
            conn.connect();
            int responseCode=conn.getResponseCode();

            String responseBody;
            StringBuilder sb = new StringBuilder();

            // HTTP errors leave success true and parsedData null, so callers must check the status
            // code; the error text lands in errorBody.
            if(responseCode >= 400){
                BufferedReader br=new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line;
                while ((line=br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();

                response = new ServiceResponse();
                response.setStatusCode(responseCode+"");
                response.setErrorBody(sb.toString());

            }
            else{
                // Only 200 and 201 read the body; any other code below 400, such as 204, passes an
                // empty string to parseJson.
                switch (responseCode)
                {
                    case 200:
                    case 201:
                    {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line=br.readLine()) != null) {
                            // Each line gets a trailing newline, so a one-line body {} arrives as
                            // {} followed by a newline.
                            sb.append(line + "\n");
                        }
                        br.close();
                        break;
                    }
                }
                responseBody =sb.toString();

                HashMap result = owner.parseJson(responseBody);

                response = new ServiceResponse();
                response.setStatusCode(responseCode+"");
                response.setResponseBody(responseBody);
                response.setParsedData(result);

            }
        }
        catch (SocketTimeoutException ste){
            // A timeout puts the exception message, not a number, into statusCode.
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
            // Checked exceptions other than IOException end here without a stack trace.
            response = new ServiceResponse();
            response.setSuccess(false);
            response.setStatusCode("Exception");
        }

        return response;

    }

    protected void deliverResult(ServiceResponse response)
    {
        // Runs on the UI thread; owner.caller is the owner itself, so callbacks can tell which
        // service answered.
        owner.callback.onResult(response.isSuccess(), response, owner.caller);
    }

}
