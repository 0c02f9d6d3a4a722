/*
 * Declares table creation, enabling and disabling, and record writes. It also declares scanner
 * creation and scanner-based row reads, optionally with a batch size and a start and stop row.
 */
package org.tortenor.fy99.rest.methods;

import java.util.List;

import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.Row;
import org.tortenor.fy99.rest.Scanner;

public interface RESTPutMethod {
	
	public int createTable(String tableName, List<String> colFamilyName);
	
	public int disableTable(byte[] tableName);
	
	public int enableTable(byte[] tableName);
	
	public int putRecord(String rowKey, Record rec);
	
	public Scanner getScanner(String targetTable, String targetCol);
	
	public List<Row> getAllRows(Scanner scanner, int batch);
	
	public List<Row> getAllRows(Scanner scanner);
	
	public List<Row> getRows(Scanner scanner, byte[] startRow, byte[] stopRow, int batch);
	
}
