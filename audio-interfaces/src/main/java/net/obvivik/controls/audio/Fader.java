/*
 * Marker for a single-axis control with text input that adds no members.
 */
package net.obvivik.controls.audio;

public interface Fader extends SingleAxisControl {

}
