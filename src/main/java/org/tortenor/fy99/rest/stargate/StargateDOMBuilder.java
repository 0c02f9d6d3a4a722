/*
 * Builds the XML documents sent to a Stargate REST server. buildTable describes a table schema as
 * a TableSchema root with one ColumnSchema child per column family. buildRecord describes one cell
 * write as CellSet, Row and Cell elements, with the row key, column and value Base64-encoded.
 */
package org.tortenor.fy99.rest.stargate;

import java.io.InputStream;
import java.util.List;

import org.tortenor.fy99.rest.RESTBase64Codec;
import org.tortenor.fy99.rest.RESTDOMBuilder;
import org.tortenor.fy99.rest.Row;
import org.jdom.Document;
import org.jdom.Element;

public class StargateDOMBuilder extends RESTDOMBuilder {
	
	@Override
	public Document buildTable(byte[] tableName, List<String> colFamilyName) {
		Document doc;
		
		// 생성할 테이블 정보를 생성합니다
		Element root = new Element("TableSchema");
		// The name bytes are turned into text with the platform's default charset.
		root.setAttribute("name", new String(tableName));
		// An empty list yields a schema with no ColumnSchema children.
		for(String col : colFamilyName) {
			Element elem = new Element("ColumnSchema");
			elem.setAttribute("name", col);
			root.addContent(elem);
		}
		doc = new Document(root);
		
		return doc;
	}
	
	@Override
	public Document buildRecord(byte[] rowName, String colFamilyName, byte[] colName, byte[] value) {
		Document doc;
		RESTBase64Codec bc = new RESTBase64Codec();
		// 저장할 레코드 정보를 Base64로 인코딩하여 생성합니다
		String b64Val = new String(bc.encode(value));
		// Family and qualifier are joined with a colon, so "cf" and "q" become "cf:q" before
		// encoding.
		String b64Col = bc.encode(colFamilyName + ":" + new String(colName));
		String b64Row = new String(bc.encode(rowName));
		Element root = new Element("CellSet");
		Element elem;
		elem = new Element("Row");
		elem.setAttribute("key", b64Row);
		Element subElem = new Element("Cell");
		subElem.setAttribute("column", b64Col);
		subElem.setText(b64Val);
		elem.addContent(subElem);
		root.addContent(elem);
		doc = new Document(root);
		return doc;
	}
	
	@Override
	public Row buildRow(InputStream responseBodyAsStream) {
		System.out.println("Not yet implemented.");
		return null;
	}
}
