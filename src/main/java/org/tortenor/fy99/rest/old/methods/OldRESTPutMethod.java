/*
 * Performs the write and scan requests: creating, disabling and enabling tables, writing one
 * record, opening scanners and reading rows from them. Write methods build an XML body with
 * OldRESTDOMBuilder where one is needed, send it to a URL built from the configuration, and return
 * the HTTP status, or -1 on an IOException. Scanning is stateful on the server. getScanner opens a
 * scanner and returns a Scanner holding its id. getAllRows and getRows then call getNext
 * repeatedly, and each PUT to the scanner URL advances it by one row until a non-200 reply ends
 * the scan.
 */
package org.tortenor.fy99.rest.old.methods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.Row;
import org.tortenor.fy99.rest.Scanner;
import org.tortenor.fy99.rest.methods.RESTMethodBase;
import org.tortenor.fy99.rest.methods.RESTPutMethod;
import org.tortenor.fy99.rest.old.OldRESTDOMBuilder;

public class OldRESTPutMethod extends RESTMethodBase implements RESTPutMethod {

    public OldRESTPutMethod(HttpClient httpClient, RESTConfiguration conf) {
        super(httpClient, conf);
    }

    @Override
    public int createTable(String tableName, List<String> colFamilies) {

        System.out.println("Updating hbase... creating table...");

        OldRESTDOMBuilder domBuilder = new OldRESTDOMBuilder();
        // The body names the table and has one columnfamily element per family, as built by the
        // DOM builder.
        String xmlBody = domBuilder.buildTableString(tableName, colFamilies);

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/";
        PostMethod postMethod = new PostMethod(url);

        int status;

        // Marks the body as XML; the body itself is sent as a string entity.
        postMethod.setRequestHeader(new Header("Content-type", "text/xml"));
        postMethod.setRequestEntity(new StringRequestEntity(xmlBody));

        try {
            status = execute(postMethod);
            System.out.println("Operation complete. HTTP state : " + status);
            // A non-200 reply has its body printed, but the status is still returned to the
            // caller.
            if(status != HttpStatus.SC_OK){
                System.out.println(postMethod.getResponseBodyAsString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        return status;
    }

    @Override
    public int disableTable(byte[] tableName) {

        System.out.println("Updating hbase... disabling table...");

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                new String(tableName) + "/disable";

        // The POST carries no body; the /disable suffix alone selects the action.
        PostMethod pm = new PostMethod(url);

        try {
            int state = execute(pm);
            System.out.println("Operation complete. HTTP state : " + state);
            return state;
        } catch(IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int enableTable(byte[] tableName) {

        System.out.println("Updating hbase... enabling table...");

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                new String(tableName) + "/enable";

        // As with disableTable, this is an empty POST, here to the /enable suffix.
        PostMethod pm = new PostMethod(url);

        try {
            int state = execute(pm);
            System.out.println("Operation complete. HTTP state : " + state);
            return state;
        } catch(IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int putRecord(String tableName, Record record) {

        System.out.println("Updating hbase... putting record...");

        OldRESTDOMBuilder domBuilder = new OldRESTDOMBuilder();
        // The body is a single column element whose value is encoded by the DOM builder.
        String xmlBody = domBuilder.buildRecordString(record.getRowName(),
                record.getColFamilyName(),
                record.getColName(),
                record.getValue());
        // The row name and the record's full column name both go through encode, while the table
        // name is inserted as given.
        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                tableName +
                "/row/"+ encode(new String(record.getRowName()))+
                "?column=" + encode(record.getFullColName());

        PutMethod putMethod = new PutMethod(url);

        putMethod.setRequestEntity(new StringRequestEntity(xmlBody));

        try {
            int state = execute(putMethod);
            System.out.println("Operation complete. HTTP state : " + state);
            return state;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public Scanner getScanner(String tableName, String colFamilyName) {

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                tableName + "/scanner" +
                "?column=" + colFamilyName;

        // An empty PUT to /scanner asks for a new scanner over the given column family;
        // colFamilyName is not encoded.
        PutMethod putMethod = new PutMethod(url);

        try {
            int state = execute(putMethod);
            System.out.println("Operation complete. HTTP state : " + state);
            // Only 201 Created counts as success; any other status returns null.
            if(state != HttpStatus.SC_CREATED)
                return null;

            String scannerLocation = putMethod.getResponseHeader("Location").getValue();

            // The id is the fifth slash-separated part of the Location header; e.g.
            // /api/t/scanner/7 splits into "", api, t, scanner and 7, which yields 7.
            String[] sections = scannerLocation.split("/");

            System.out.println(sections[4]);
            return new Scanner(sections[4], tableName, getConf());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like the two-argument version but starts the scan at startRow, which is encoded into
     * the start_row parameter.
     */
    public Scanner getScanner(String tableName, String colFamilyName, byte[] startRow) {

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                tableName + "/scanner" +
                "?column=" + colFamilyName +
                "&start_row=" + encode(new String(startRow));

        PutMethod putMethod = new PutMethod(url);

        try {
            int state = execute(putMethod);
            System.out.println("Operation complete. HTTP state : " + state);
            if(state != HttpStatus.SC_CREATED)
                return null;

            String scannerLocation = putMethod.getResponseHeader("Location").getValue();

            String[] sections = scannerLocation.split("/");
            return new Scanner(sections[4], tableName, getConf());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Row getNext(Scanner scanner) {

        String url = scanner.getUrl();

        // Each PUT to the scanner URL returns the next row and moves the scanner forward, so a row
        // cannot be read twice.
        PutMethod putMethod = new PutMethod(url);

        try {
            int state = execute(putMethod);
            System.out.println("Operation complete. HTTP state : " + state);
            // Any non-200 reply, including the one that ends a scan, makes this return null, and
            // that null stops the callers' loops.
            if(state != HttpStatus.SC_OK) {
                System.out.println("Scanner not exist or expired.");
                return null;
            }

            OldRESTDOMBuilder domBuilder = new OldRESTDOMBuilder();

            return domBuilder.buildRow(putMethod.getResponseBodyAsStream());
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Row> getAllRows(Scanner scanner, int limit) {
        // Stops at limit rows or at the first null from getNext; a limit of zero or less returns
        // an empty list without touching the scanner.
        List<Row> result = new ArrayList<Row>();
        Row got;

        // check the limit first so no row is fetched from the scanner and then dropped
        while((result.size() < limit) && ((got = getNext(scanner)) != null)) {
            result.add(got);
        }

        return result;
    }

    @Override
    public List<Row> getAllRows(Scanner scanner) {
        // Uses a default cap of 100 rows.
        return getAllRows(scanner, 100);
    }

    @Override
    public List<Row> getRows(Scanner scanner, byte[] from, byte[] to, int limit) {
        List<Row> result = new ArrayList<Row>();
        Row got;

        // Keys and bounds are compared as Java strings built with the default charset. The loop
        // below reads and discards rows until a key is not below from, so from is an inclusive
        // lower bound.
        String fromString = new String(from);
        String toString = new String(to);

        while(((got = getNext(scanner)) != null)&&(fromString.compareTo(new String(got.getKey())) > 0));

        // If the rows run out before reaching from, the result is null, not an empty list. After
        // that, the first row is kept only if its key is at most to and limit is positive.
        if(got == null)
            return null;
        else if((limit > 0) && (toString.compareTo(new String(got.getKey())) >= 0))
            result.add(got);

        // For keys a, b, c, d with from b, to c and limit 10: a is skipped, b and c are added, and
        // d is read, which ends the loop. The result is [b, c], and d has already been consumed
        // from the scanner.
        while((result.size() < limit) && ((got = getNext(scanner)) != null) && (toString.compareTo(new String(got.getKey())) >= 0)) {
            result.add(got);
        }

        return result;
    }
}
