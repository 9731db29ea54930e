package com.zensarix.pokerrun.fragments;

/**
* Fragments which can be updated should implement this interface
*
*/
public interface Updatable {
	/**
	 * Updates the fragment's content; each implementation decides what changes.
	 */
	public void update();
}
