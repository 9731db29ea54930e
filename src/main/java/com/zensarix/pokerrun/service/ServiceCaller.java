package com.zensarix.pokerrun.service;

// Marker interface; the calling instance is passed back to callbacks
// to identify which service made the call.
public interface ServiceCaller {
}
