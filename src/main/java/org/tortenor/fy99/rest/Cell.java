/*
 * Holds one stored value as bytes, encoded with the platform default charset, together with the
 * timestamp it was written under.
 */
package org.tortenor.fy99.rest;

public class Cell {

	private byte[] value;
	private long timeStamp;
	
	public Cell(String value, long timeStamp){
		this.value = value.getBytes();
		this.timeStamp = timeStamp;
	}

	public byte[] getValue() {

		return value;
	}

	public long getTimeStamp() {

		return timeStamp;
	}

}
