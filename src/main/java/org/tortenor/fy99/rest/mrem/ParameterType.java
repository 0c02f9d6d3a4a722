package org.tortenor.fy99.rest.mrem;

/**
 * Names the four binary cases: the first digit is the conditioning state and the second the
 * outcome. Ordinals 0–3 index the probability arrays.
 */
public enum ParameterType {
	P_00, P_01, P_10, P_11
}
