package com.zensarix.pokerrun.fragments;

/**
* Fragment which are reloadable should implement this interface; e.g. in the event
* the user can refresh their screen
*/
public interface Refreshable {
	/**
	 * Reloads the screen's data; each implementation decides what gets refreshed.
	 */
	public void refresh();
}
