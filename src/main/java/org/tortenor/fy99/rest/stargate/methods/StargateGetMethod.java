/*
 * Reads from a Stargate REST server with HTTP GET, asking for XML. existTable looks for a table
 * name in the listing at the base URL, and getValue fetches one cell and decodes its Base64 text.
 * Both send the request through the inherited execute and parse the body with a fresh builder only
 * when the status is 200. They print the outcome and turn failures into false or null instead of
 * throwing.
 */
package org.tortenor.fy99.rest.stargate.methods;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.tortenor.fy99.rest.RESTBase64Codec;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.methods.RESTGetMethod;
import org.tortenor.fy99.rest.methods.RESTMethodBase;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class StargateGetMethod extends RESTMethodBase implements RESTGetMethod {

	public StargateGetMethod(HttpClient client, RESTConfiguration conf) {
		super(client, conf);
	}
	
	/**
	 * Turns off external general and parameter entities and answers every entity lookup with empty
	 * input instead of opening the named resource.
	 */
	private static SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}
	
	@Override
	public boolean existTable(String tableName) {
		boolean ans = false;
		String URL = getConf().getUrl();
		GetMethod method = new GetMethod(URL);
		method.addRequestHeader("Accept", "text/xml");
		int state = -1;
		try {
			// A failed request returns false before any parsing.
			state = execute(method);
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		SAXBuilder builder = newBuilder();
		InputStream in;
		Document doc;
		try {
			// 결과 바디를 받아와 xml로 파싱합니다
			if(state == HttpStatus.SC_OK) {
				in = method.getResponseBodyAsStream();
				doc = builder.build(in);
				Element root = doc.getRootElement();
				List<Element> children = root.getChildren("table");
				for(Element child : children) {
					// Names must match exactly, case included, and the first match ends the
					// search.
					if(child.getAttributeValue("name").compareTo(tableName) == 0) {
						ans = true;
						break;
					}
				}
			}
			// Printed for every status, so a non-200 answer also ends here, with false.
			System.out.println("Operation complete. HTTP state : " + state);
		} catch (JDOMException e) {
			System.out.println("Exception : XML body corrupt.");
			System.out.println("Operation failed.");
			ans = false;
		} catch (IOException e) {
			System.out.println("Exception : Unknown I/O error.");
			System.out.println("Operation failed.");
			ans = false;
		}
		
		return ans;
	}

	@Override
	public byte[] getValue(String tableName, String rowName, String colName) {
		String URL = getConf().getUrl() + tableName + "/" + encode(rowName) + "/" + encode(colName);
		GetMethod method = new GetMethod(URL);
		// 받아올 형식은 xml(text/xml)입니다
		method.addRequestHeader("Accept", "text/xml");
		int state = -1;
		try {
			state = execute(method);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		SAXBuilder builder = newBuilder();
		InputStream in;
		Document doc;
		try {
			//  결과 바디를 받아와 xml로 파싱합니다
			if(state == HttpStatus.SC_OK) {
				in = method.getResponseBodyAsStream();
				doc = builder.build(in);
				System.out.println("Operation complete. HTTP state : " + state);
				// Only the first Row and its first Cell are read, and their text is Base64-decoded
				// into the stored bytes.
				return new RESTBase64Codec().decode(doc.getRootElement().getChild("Row").getChild("Cell").getText().getBytes());
			}
			System.out.println("Operation complete. HTTP state : " + state);
		} catch (JDOMException e) {
			System.out.println("Exception : XML body corrupt.");
			System.out.println("Operation failed.");
		} catch (IOException e) {
			System.out.println("Exception : Unknown I/O error.");
			System.out.println("Operation failed.");
		}
		// Reached on any status other than 200 and on parse or I/O errors, so null doesn't tell an
		// absent cell from a failure.
		return null;
	}

}
