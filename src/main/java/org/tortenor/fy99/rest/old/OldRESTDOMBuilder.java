/*
 * Builds JDOM XML documents for creating a table and for writing one column value, and parses a
 * scanner response document back into a Row. buildTable and buildRecord only assemble element
 * trees and share no state. buildRow makes its own parser and codec on each call, so one instance
 * can serve any number of calls.
 */
package org.tortenor.fy99.rest.old;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.tortenor.fy99.rest.Cell;
import org.tortenor.fy99.rest.Column;
import org.tortenor.fy99.rest.RESTBase64Codec;
import org.tortenor.fy99.rest.RESTDOMBuilder;
import org.tortenor.fy99.rest.Row;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class OldRESTDOMBuilder extends RESTDOMBuilder {

    @Override
    public Document buildTable(byte[] tableName, List<String> colFamilies) {

        // The result has the shape table > name, then columnfamilies > one columnfamily > name for
        // each entry; an empty list still yields an empty columnfamilies element.
        Element table = new Element("table");

        Element name = new Element("name");
        // The tableName bytes are decoded with the platform default charset.
        name.setText(new String(tableName));
        table.addContent(name);

        Element columnfamilies = new Element("columnfamilies");

        for( String curColFamily : colFamilies ) {
            Element columnfamily = new Element("columnfamily");

            Element colFamilyName = new Element("name");
            colFamilyName.setText(curColFamily);

            columnfamily.addContent(colFamilyName);
            columnfamilies.addContent(columnfamily);
        }

        table.addContent(columnfamilies);

        return new Document(table);
    }

    @Override
    public Document buildRecord(byte[] rowName, String colFamilyName, byte[] colName, byte[] value) {

        RESTBase64Codec codec = new RESTBase64Codec();

        // Only the value goes through the codec; the column name is written as plain text.
        String encodedValue = new String(codec.encode(value));

        Element column = new Element("column");
        Element name = new Element("name");
        // The name joins family and column with a colon, e.g. family "info" and column bytes "age"
        // give "info:age".
        name.setText(colFamilyName + ":" + new String(colName));
        column.addContent(name);

        Element valueElement = new Element("value");
        valueElement.setText(encodedValue);
        column.addContent(valueElement);

        return new Document(column);
    }

    @Override
    public Row buildRow(InputStream inputStream) {
        SAXBuilder builder = newBuilder();
        RESTBase64Codec codec = new RESTBase64Codec();

        Document document;
        Element root;

        // If the stream is not well-formed XML, or the build fails for any other reason, the
        // method prints the trace and returns null instead of a Row.
        try {
            document = builder.build(inputStream);
            root = document.getRootElement();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

        List<Column> columns = new ArrayList<Column>();

        for(Object o : root.getChildren("column")) {
            Element column = (Element) o;

            // Name and value are trimmed before decoding so that whitespace around the element
            // text does not reach the codec; the timestamp text must parse as a long.
            String colName = codec.decode(column.getChildText("name").trim());
            String colValue = codec.decode(column.getChildText("value").trim());
            long timestamp = Long.parseLong(column.getChildText("timestamp").trim());

            List<Cell> cellValues = new ArrayList<Cell>();
            // Each column carries exactly one Cell holding its value and timestamp.
            cellValues.add(new Cell(colValue, timestamp));
            columns.add(new Column(colName, cellValues));
        }

        // The row name comes from the root's own name child, not from any column, and is decoded
        // untrimmed.
        String rowName = codec.decode(root.getChildText("name"));

        return new Row(rowName , columns);
    }

    private static SAXBuilder newBuilder() {
        SAXBuilder builder = new SAXBuilder();
        // Every external entity the parser asks for resolves to empty input, so nothing is read
        // from the given systemId.
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }
}
