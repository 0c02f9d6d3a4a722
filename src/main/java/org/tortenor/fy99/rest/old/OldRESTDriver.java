/*
 * Implements the RESTDriver calls by forwarding each one to one of three request helpers that
 * share a single HttpClient and configuration. Table creation, disabling, record writes and all
 * scanner work go through the put helper, while existence checks and value reads go through the
 * get helper. Results pass through unchanged: an HTTP status or -1 for writes, false or null for
 * failed reads, and null from getRows when the scanner ends before the range starts.
 */
package org.tortenor.fy99.rest.old;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.RESTDriver;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.Row;
import org.tortenor.fy99.rest.Scanner;
import org.tortenor.fy99.rest.methods.RESTDeleteMethod;
import org.tortenor.fy99.rest.methods.RESTGetMethod;
import org.tortenor.fy99.rest.methods.RESTPutMethod;
import org.tortenor.fy99.rest.old.methods.OldRESTDeleteMethod;
import org.tortenor.fy99.rest.old.methods.OldRESTGetMethod;
import org.tortenor.fy99.rest.old.methods.OldRESTPutMethod;

public class OldRESTDriver implements RESTDriver {

    /**
     * Read once from the stream given to the constructor and handed to every helper.
     */
    private RESTConfiguration conf;
    private RESTPutMethod putMethod;
    private RESTGetMethod getMethod;
    private RESTDeleteMethod delMethod;

    public OldRESTDriver(InputStream confStream) throws IOException {
        // A single client instance is passed to all three helpers, so all their requests go
        // through the same HttpClient.
        HttpClient httpClient = new HttpClient();
        this.conf = new RESTConfiguration(confStream);

        this.putMethod = new OldRESTPutMethod(httpClient, conf);
        this.getMethod = new OldRESTGetMethod(httpClient, conf);
        this.delMethod = new OldRESTDeleteMethod(httpClient, conf);
    }

    public OldRESTDriver(String confPath) throws IOException{
        // Opens the file at confPath and reads the configuration from it, as the stream
        // constructor does.
        this(new FileInputStream(confPath));
    }

    @Override
    public int createTable(String tableName, List<String> colFamilies) {
        return this.putMethod.createTable(tableName, colFamilies);
    }

    @Override
    public boolean existTable(String tableName) {
        return this.getMethod.existTable(tableName);

    }

    public int disableTable(String tableName) {
        // The table name is turned into bytes with the platform default charset.
        return this.putMethod.disableTable(tableName.getBytes());
    }

    @Override
    public int putRecord(String tableName, Record record) {
        return this.putMethod.putRecord(tableName, record);
    }

    @Override
    public byte[] getValue(String tableName, String rowName, String colName) {
        return this.getMethod.getValue(tableName, rowName, colName);
    }

    @Override
    public String getValueAsString(String tableName, String rowName, String colName) {
        byte[] value = getValue(tableName, rowName, colName);
        // no value when the request fails or the column is missing
        if(value == null)
            return null;
        // The bytes are turned back into text with the platform default charset.
        return new String(value);
    }

    public Scanner getScanner(String tableName, String colFamilyName) {
        return this.putMethod.getScanner(tableName, colFamilyName);
    }

    public List<Row> getAllRows(Scanner scanner) {
        // Relies on the put helper's default cap, so at most 100 rows are returned.
        return this.putMethod.getAllRows(scanner);
    }

    /**
     * Returns null rather than an empty list when the scanner runs out before reaching from.
     */
    public List<Row> getRows(Scanner scanner, byte[] from, byte[] to, int limit) {
        return this.putMethod.getRows(scanner, from, to, limit);
    }

    public List<Row> getRows(Scanner scanner, String from, String to, int limit) {
        return getRows(scanner, from.getBytes(), to.getBytes(), limit);
    }

    public List<Row> getRows(Scanner scanner, byte[] from, byte[] to) {
        // With no limit given, at most 100 rows are returned.
        return this.putMethod.getRows(scanner, from, to, 100);
    }

    public List<Row> getRows(Scanner scanner, String from, String to) {
        return getRows(scanner, from.getBytes(), to.getBytes(), 100);
    }
}
