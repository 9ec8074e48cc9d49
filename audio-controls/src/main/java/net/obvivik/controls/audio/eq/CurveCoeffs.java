/*
 * Seven-row table read by the pass-filter plotters: row order-1 holds the a values in columns 0–2
 * and the b values in columns 3–5.
 */
package net.obvivik.controls.audio.eq;

public class CurveCoeffs {	
	static final double[][] coeffs = {
			{1.0000, 0.0000, 0.0000, 0.0000, 0.0000, 0.0000},
			{1.4142, 0.0000, 0.0000, 1.0000, 0.0000, 0.0000},
			{1.0000, 1.0000, 0.0000, 0.0000, 1.0000, 0.0000},
			{1.8478, 0.7654, 0.0000, 1.0000, 1.0000, 0.0000},
			{1.0000, 1.6180, 0.6180, 0.0000, 1.0000, 1.0000},
			{1.3617, 1.3617, 0.0000, 0.6180, 0.6180, 0.0000},
			{1.4142, 1.4142, 0.0000, 1.0000, 1.0000, 0.0000}
			};
}
