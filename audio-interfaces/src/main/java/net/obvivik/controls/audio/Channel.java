/*
 * Labelled audio channel contract, with Input and Output marker subinterfaces.
 */
package net.obvivik.controls.audio;

public interface Channel {

	public String getLabel();

	public interface Input extends Channel {

	}

	public interface Output extends Channel {
	}
}
