/*
 * Holds a row key and its columns. toString prints the key followed by one tab-indented "name =>
 * value" line per column, taking each value from that column's first cell.
 */
package org.tortenor.fy99.rest;

import java.util.List;

public class Row {
	
	private byte[] key;
	private List<Column> columnList;
	
	public Row(String key, List<Column> columnList){
		
		this.key = key.getBytes();
		this.columnList = columnList;
	}
	
	public byte[] getKey(){
		
		return key;
	}
	
	public List<Column> getColumnList(){
		
		return columnList;
	}
	
	@Override
	public String toString(){
		
		String result = new String(key);
		for(Column col : columnList){
			result = result + "\n"
					+ "\t"
					+ new String(col.getName())
					+ " => "
					+ new String(col.getFirstCell().getValue());
		}
		return result;
	}
}
