/*
 * Carries one cell write: row key, column family, qualifier, value and timestamp. The String
 * constructors encode with the platform default charset. The constructors without a timestamp
 * store -1. Byte arrays are kept as given, not copied, so later changes by the caller show
 * through.
 */
package org.tortenor.fy99.rest;

public class Record {
	
	private byte[] rowName;
	private String colFamilyName;
	private byte[] colName;
	private byte[] value;
	private long timeStamp;
	
	public Record(byte[] rowName, String colFamilyName, byte[] colName
			, byte[] value, long timeStamp){
		
		this.rowName = rowName;
		this.colFamilyName = colFamilyName;
		this.colName = colName;
		this.value = value;
		this.timeStamp = timeStamp;
	}
	
	public Record(String rowName, String colFamilyName, String colName
			, String value, long timeStamp){
		
		this(rowName.getBytes(), colFamilyName, colName.getBytes(), value.getBytes(), timeStamp); 
	}
	
	public Record(byte[] rowName, String colFamilyName, byte[] colName
			, byte[] value){
		
		this(rowName, colFamilyName, colName, value, -1);
	}
	
	public Record(String rowName, String colFamilyName, String colName
			, String value){
		
		this(rowName.getBytes(), colFamilyName, colName.getBytes(), value.getBytes()); 
	}
	
	public byte[] getRowName(){
		
		return rowName;
	}
	
	public String getColFamilyName(){
		
		return colFamilyName;
	}
	
	public byte[] getColName(){
		
		return colName;
	}
	
	/**
	 * Rebuilds the qualifier as text with the default charset. Example: family "TransProb" and
	 * qualifier "00" give "TransProb:00".
	 */
	public String getFullColName(){
		
		return colFamilyName + ":" + new String(colName);
	}
	
	public byte[] getValue(){
		
		return value;
	}
	
	public long getTimeStamp(){
		
		return timeStamp;
	}
	
}
