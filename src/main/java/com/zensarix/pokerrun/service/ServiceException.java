/*
 * Checked exception carrying only a message, declared by the execute methods.
 */
package com.zensarix.pokerrun.service;

public class ServiceException extends Exception {
    public ServiceException(String message){
        super(message);
    }

}
