/*
 * Declares the table-level client operations. A caller can create a table and check that it
 * exists, store a Record, and read one cell by row key and a family:qualifier column name.
 */
package org.tortenor.fy99.rest;

import java.util.List;

public interface RESTDriver {
	
	public int createTable(String tableName, List<String> colFamilyName);
	
	public boolean existTable(String tableName);
	
	public int putRecord(String tableName, Record rec);
	
	public byte[] getValue(String tableName, String rowKey, String fullColName);
	
	public String getValueAsString(String tableName, String rowKey, String fullColName);
}
