/*
 * Implements the REST driver for a Stargate server by handing each call to a put or get method
 * object. The constructor reads a RESTConfiguration from the stream and passes it, with one shared
 * HttpClient, to both method objects, so the configuration is loaded before they are created.
 */
package org.tortenor.fy99.rest.stargate;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.RESTDriver;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.methods.RESTDeleteMethod;
import org.tortenor.fy99.rest.methods.RESTGetMethod;
import org.tortenor.fy99.rest.methods.RESTPutMethod;
import org.tortenor.fy99.rest.stargate.methods.StargateGetMethod;
import org.tortenor.fy99.rest.stargate.methods.StargatePutMethod;

public class StargateDriver implements RESTDriver {
	
	private RESTConfiguration conf;
	
	private RESTPutMethod putMethod;
	private RESTGetMethod getMethod;
	private RESTDeleteMethod delMethod;
	
	/**
	 * An IOException from reading the configuration goes to the caller, and no driver is built.
	 */
	public StargateDriver(InputStream in) throws IOException {
		HttpClient client = new HttpClient();
		conf = new RESTConfiguration(in);
		putMethod = new StargatePutMethod(client, conf);
		getMethod = new StargateGetMethod(client, conf);
	}
	
	public StargateDriver(String confFileName) throws IOException {
		this(new FileInputStream(confFileName));
	}
	
	@Override
	public boolean existTable(String tableName) {
		return getMethod.existTable(tableName);
	}

	@Override
	public int createTable(String tableName, List<String> colFamilyName) {
		// Returns the HTTP status, or -1 when the request fails with an I/O error.
		return putMethod.createTable(tableName, colFamilyName);
	}

	@Override
	public int putRecord(String tableName, Record record) {
		return putMethod.putRecord(tableName, record);
	}
	
	@Override
	public byte[] getValue(String tableName, String rowName, String columnName) {
		return getMethod.getValue(tableName, rowName, columnName);
	}
	
	@Override
	public String getValueAsString(String tableName, String rowName,
			String columnName) {
		byte[] value = getValue(tableName, rowName, columnName);
		// A null value stays null; it comes back when the status is not 200 or the response can't
		// be read. Other bytes are decoded with the default charset.
		return value == null ? null : new String(value);
	}

}
