/*
 * Horizontal fling callbacks; BaseActivity finishes itself on rightFling.
 */
package com.org.opensky.myinterface;

public interface FlingListener {
	public void leftFling();
	public void rightFling();
}
