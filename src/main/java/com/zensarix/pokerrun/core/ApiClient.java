package com.zensarix.pokerrun.core;

import com.google.inject.Singleton;

/**
 * Bound in ApiModule and injected into GetProAgreeActivity; the requests of api/ do the calls.
 */
@Singleton
public class ApiClient {
}
