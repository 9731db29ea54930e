/*
 * Service base that sends a POST instead of a GET: execute starts an HttpPostTask, which reads the
 * body, headers, form parameters and content type from these abstract methods.
 */
package com.zensarix.pokerrun.service;

import java.util.HashMap;

public abstract class PostService extends BaseService {
    public static final String POST_TAG = "AppBasePostService";

    @Override
    public void execute(ServiceCallback serviceCallback) throws ServiceException {
        setCallback(serviceCallback);
        caller = this;
        HttpPostTask httpTask = new HttpPostTask(this);
        httpTask.execute();
    }

    protected abstract String getBody();
    protected abstract HashMap<String, String> getHeaders();
    protected abstract HashMap<String, String> getFormParams();
    protected abstract String getContentType();

}
