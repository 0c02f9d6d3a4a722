/*
 * Sends HTTP DELETE requests that remove a table, one column of a row, or an open scanner. Each
 * method builds its URL, runs the request through the inherited execute, prints the status, and
 * returns it, or -1 when an IOException occurs. Table and record URLs are built from the
 * configuration's protocol, host and port plus the /api/ path.
 */
package org.tortenor.fy99.rest.old.methods;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.Scanner;
import org.tortenor.fy99.rest.methods.RESTDeleteMethod;
import org.tortenor.fy99.rest.methods.RESTMethodBase;

public class OldRESTDeleteMethod extends RESTMethodBase implements RESTDeleteMethod {

    public OldRESTDeleteMethod(HttpClient httpClient, RESTConfiguration conf) {
        super(httpClient, conf);
    }

    public int deleteTable(byte[] tableName) {

        System.out.println("Updating hbase... deleting table...");

        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                new String(tableName);

        DeleteMethod delMethod = new DeleteMethod(url);

        try {
            int state = execute(delMethod);
            System.out.println("Operation complete. HTTP state : " + state);
            return state;
        } catch(IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public int deleteRecord(byte[] tableName, byte[] rowName, String colName) {

        System.out.println("Updating hbase... deleting record...");

        // Row and column go through the inherited encode, while the table name is inserted as
        // given; e.g. table t gives .../api/t/row/<encoded row>?column=<encoded column>.
        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                new String(tableName) + "/row/" + encode(new String(rowName)) +
                "?column=" + encode(colName);

        DeleteMethod delMethod = new DeleteMethod(url);

        try {
            int status = execute(delMethod);
            System.out.println("Operation complete. HTTP state : " + status);
            return status;
        }catch(IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public int deleteScanner(Scanner scanner) {
        System.out.println("Updating hbase... deleting scanner...");

        // The scanner holds its own full URL, so the configuration is not consulted here.
        String url = scanner.getUrl();

        DeleteMethod delMethod = new DeleteMethod(url);

        try {
            int status = execute(delMethod);
            System.out.println("Operation complete. HTTP state : " + status);
            return status;
        } catch(IOException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
