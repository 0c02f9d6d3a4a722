/*
 * Defines how REST bodies are built and parsed as JDOM documents. Subclasses supply the byte-array
 * forms of table building and record building, plus stream-based row parsing. The String overloads
 * here convert their arguments with the platform default charset and then delegate to those forms.
 * The ...String variants serialize the built document with a default XMLOutputter.
 */
package org.tortenor.fy99.rest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

public abstract class RESTDOMBuilder {
	
	public abstract Document buildTable(byte[] tableName, List<String> columns);
	
	public Document buildTable(String tableName, List<String> columns){
		
		return buildTable(tableName.getBytes(), columns);
	}
	
	public String buildTableString(byte[] tableName, List<String> columns){
		
		return new XMLOutputter().outputString(buildTable(tableName, columns));
	}
	
	public String buildTableString(String tableName, List<String> columns){
		
		return buildTableString(tableName.getBytes(), columns);
	}
	
	/**
	 * The column family stays a String while the row key, column name and value are bytes,
	 * matching Record's fields.
	 */
	public abstract Document buildRecord(byte[] rowKey, String colFamily, byte[] colName, byte[] value);
	
	public Document buildRecord(String rowKey, String colFamily, String colName, String value){
		
		return buildRecord(rowKey.getBytes(), colFamily, colName.getBytes(), value.getBytes());
	}
	
	public String buildRecordString(byte[] rowKey, String colFamily, byte[] colName, byte[] value){
		
		return new XMLOutputter().outputString(buildRecord(rowKey, colFamily, colName, value));
	}
	
	public String buildRecordString(String rowKey, String colFamily, String colName, String value){
		
		return buildRecordString(rowKey.getBytes(), colFamily, colName.getBytes(), value.getBytes());
	}
	
	/**
	 * Parses a response into a Row. The String overload wraps the text's bytes in a
	 * ByteArrayInputStream.
	 */
	public abstract Row buildRow(InputStream in);
	
	public Row buildRow(String in){
		
		return buildRow(new ByteArrayInputStream(in.getBytes()));
	}
	
}
