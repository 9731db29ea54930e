/*
 * Holds one static Guice injector, created either by the first initialize call or by the first
 * getInjector call with ApiModule.
 */
package com.zensarix.pokerrun.service;

import com.zensarix.pokerrun.api.ApiModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

public class ServiceInjector {
    private static Injector injector;

    public static void initialize(com.google.inject.Module... modules){
        // Later calls are ignored, so modules passed after the first creation have no effect.
        if(injector == null){

            injector = Guice.createInjector(modules);
        }
    }

    public static Injector getInjector(){
        if(injector == null)
            initialize(new ApiModule());
        return injector;
    }
}
