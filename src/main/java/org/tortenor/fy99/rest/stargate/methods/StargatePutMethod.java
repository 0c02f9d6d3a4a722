/*
 * Writes to a Stargate REST server with HTTP PUT and an XML body made by StargateDOMBuilder:
 * createTable sends a table schema, and putRecord stores one cell. Each builds the body, then the
 * URL, and sets the Content-type header and the body. It then runs the request through the
 * inherited execute and returns the HTTP status, or -1 when an IOException occurs.
 */
package org.tortenor.fy99.rest.stargate.methods;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.Row;
import org.tortenor.fy99.rest.Scanner;
import org.tortenor.fy99.rest.methods.RESTMethodBase;
import org.tortenor.fy99.rest.methods.RESTPutMethod;
import org.tortenor.fy99.rest.stargate.StargateDOMBuilder;

public class StargatePutMethod extends RESTMethodBase implements RESTPutMethod {
	
	public StargatePutMethod(HttpClient client, RESTConfiguration conf) {
		super(client, conf);
	}

	@Override
	public int createTable(String tableName, List<String> colFamilyName) {
		String body;
		
		body = new StargateDOMBuilder().buildTableString(tableName, colFamilyName);
		String URL = getConf().getUrl() + tableName + "/schema";
		int state = -1;
		PutMethod method = new PutMethod(URL);
		
		// 포스팅 형식은 xml(text/xml)
		method.setRequestHeader("Content-type", "text/xml");
		try {
			method.setRequestEntity(new StringRequestEntity(body));
			state = execute(method);
			System.out.println("Operation complete. HTTP state : " + state);
			// A non-200 status still returns normally, so callers must check it. The server's
			// reply is printed to show why it failed.
			if(state != HttpStatus.SC_OK) {
				System.out.println(method.getResponseBodyAsString());
			}
			return state;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int disableTable(byte[] tableName) {
		// Returns 0 without sending any request.
		System.out.println("Not supported in hbase version 0.20 and up.");
		return 0;
	}

	@Override
	public int enableTable(byte[] tableName) {
		System.out.println("Not supported in hbase version 0.20 and up.");
		return 0;
	}

	@Override
	public int putRecord(String tableName, Record record) {
		String body;
		
		// The body holds the row, column and value Base64-encoded, while the URL names the same
		// cell with URL-encoded text.
		body = new StargateDOMBuilder().buildRecordString(record.getRowName(),
				record.getColFamilyName(),
				record.getColName(),
				record.getValue());
		String URL = getConf().getUrl() 
			+ tableName 
			+ "/" 
			+ encode(new String(record.getRowName())) 
			+ "/" 
			+ encode(record.getFullColName());
		int state = -1;
		PutMethod method = new PutMethod(URL);
		
		// 포스팅 형식은 xml(text/xml)
		method.setRequestHeader("Content-type", "text/xml");
		try {
			method.setRequestEntity(new StringRequestEntity(body));
			state = execute(method);
			System.out.println("Operation complete. HTTP state : " + state);
			// Unlike createTable, no response body is printed when the status isn't 200.
			return state;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public Scanner getScanner(String tableName, String colFamilyName) {
		System.out.println("Not implemented yet.");
		return null;
	}

	@Override
	public List<Row> getAllRows(Scanner scan, int maxRows) {
		System.out.println("Not implemented yet.");
		return null;
	}
	
	@Override
	public List<Row> getAllRows(Scanner scan) {
		System.out.println("Not implemented yet.");
		return null;
	}

	@Override
	public List<Row> getRows(Scanner scan, byte[] startRow, byte[] endRow,
			int maxRows) {
		System.out.println("Not implemented yet.");
		return null;
	}
}
