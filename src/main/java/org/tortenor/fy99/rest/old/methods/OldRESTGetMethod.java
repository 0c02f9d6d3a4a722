/*
 * Reads from the REST endpoint with HTTP GET. It checks whether a table exists by listing all
 * tables, and it fetches one cell value by reading the whole row. Both methods run the request,
 * parse a 200 body with a parser whose entity lookups yield empty input, and search the child
 * elements for an exact match. Any other status, an I/O error or a body that fails to parse gives
 * false or null instead of an exception.
 */
package org.tortenor.fy99.rest.old.methods;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.tortenor.fy99.rest.RESTBase64Codec;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.methods.RESTGetMethod;
import org.tortenor.fy99.rest.methods.RESTMethodBase;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class OldRESTGetMethod extends RESTMethodBase implements RESTGetMethod {

    public OldRESTGetMethod(HttpClient hc, RESTConfiguration conf) {
        super(hc, conf);
    }

    /**
     * Each external entity resolves to an empty reader, as in the DOM builder.
     */
    private static SAXBuilder newBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    @Override
    public boolean existTable(String tableName) {
        System.out.println("Querying hbase... querying table existence...");

        // The table list is fetched from the /api/ root itself, so every call downloads the names
        // of all tables.
        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/";

        GetMethod getMethod = new GetMethod(url);

        int state;

        try{
            state = execute(getMethod);
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Only status 200 is parsed; any other code is printed and treated as not found.
            if(state == HttpStatus.SC_OK) {
                SAXBuilder builder = newBuilder();
                Element root = builder.build(getMethod.getResponseBodyAsStream()).getRootElement();

                List<Element> tables = root.getChildren("table");
                boolean flag = false;

                for(Element gotTable : tables) {
                    // The comparison is exact and case sensitive on the trimmed name, and the loop
                    // stops at the first match.
                    if(gotTable.getChildTextTrim("name").compareTo(tableName) == 0) {
                        flag = true;
                        break;
                    }
                }

                System.out.println("Operation complete. HTTP state : " + state);
                return flag;
            }
            else{
                System.out.println("Operation complete. HTTP state : " + state);
                return false;
            }
        } catch(JDOMException e) {
            System.out.println("Exception : XML body corrupt.");
            System.out.println("Operation failed.");
            return false;
        } catch(IOException e) {
            System.out.println("Exception : Unknown I/O error.");
            System.out.println("Operation failed.");
            return false;
        }
    }

    @Override
    public byte[] getValue(String tableName, String rowName, String colName) {

        System.out.println("Querying hbase... getting value...");

        // The trailing slash is part of the URL; only the row name goes through encode, and the
        // table name is inserted as given.
        String url = getConf().getProtocol() + "://" +
                getConf().getHost() + ":" +
                getConf().getPort() + "/api/" +
                tableName + "/row/" + encode(rowName) + "/";

        GetMethod getMethod = new GetMethod(url);

        int state;
        String gotValue;

        try{
            state = execute(getMethod);
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            if(state == HttpStatus.SC_OK) {
                RESTBase64Codec codec=new RESTBase64Codec();
                SAXBuilder builder = newBuilder();
                Element root = builder.build(getMethod.getResponseBodyAsStream()).getRootElement();

                List<Element> columns = root.getChildren("column");

                for(Element gotCol : columns) {
                    // Names in the response are decoded before the comparison, so colName must be
                    // given in decoded form and match it exactly.
                    String gotName = codec.decode(gotCol.getChildText("name"));
                    if(gotName.compareTo(colName) == 0) {
                        // The value text is trimmed, then decoded, and returned as bytes in the
                        // platform default charset; the first matching column wins.
                        gotValue = codec.decode(gotCol.getChild("value").getTextTrim());
                        System.out.println("Operation complete. HTTP state : " + state);
                        return gotValue.getBytes();
                    }
                }

                // A 200 response that lacks the requested column yields null, the same as a failed
                // request.
                System.out.println("Operation complete. HTTP state : " + state);
                return null;
            }
            else{
                System.out.println("Operation complete. HTTP state : " + state);
                return null;
            }
        } catch(JDOMException e) {
            System.out.println("Exception : XML body corrupt.");
            System.out.println("Operation failed.");
            return null;
        } catch(IOException e) {
            System.out.println("Exception : Unknown I/O error.");
            System.out.println("Operation failed.");
            return null;
        }
    }
}
