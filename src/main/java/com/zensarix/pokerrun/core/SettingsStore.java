package com.zensarix.pokerrun.core;

import com.google.inject.Singleton;

/**
 * Bound in ApiModule and injected into GetProAgreeActivity; the settings themselves live in
 * SessionPrefs, which needs a Context.
 */
@Singleton
public class SettingsStore {
}
