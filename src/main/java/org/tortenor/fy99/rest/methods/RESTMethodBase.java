/*
 * Lets REST method implementations share one HttpClient and one configuration. execute runs a
 * prepared request and returns the HTTP status code that HttpClient reports. encode escapes names
 * so they can be put inside a URL.
 */
package org.tortenor.fy99.rest.methods;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.tortenor.fy99.rest.RESTConfiguration;

public abstract class RESTMethodBase {
	
	private HttpClient client;
	private RESTConfiguration conf;
	
	public RESTMethodBase(HttpClient client, RESTConfiguration conf){
		
		this.client = client;
		this.conf = conf;
	}
	
	public RESTConfiguration getConf(){
		
		return conf;
	}
	
	/**
	 * On failure it prints a message and rethrows the same exception, so callers still handle the
	 * original. The initial 0 is never returned, because every path either assigns result or
	 * throws.
	 */
	public int execute(HttpMethod method) throws HttpException, IOException{
		
		int result = 0;
		try{
			result = client.executeMethod(method);
		}catch(HttpException e){
			System.out.println("Exception : Protocol error.");
			System.out.println("Operation failed.");
			throw e;
		}catch(IOException e){
			System.out.println("Exception : Unknown I/O error.");
			System.out.println("Operation failed.");
			throw e;
		}
		return result;
	}
	
	// a row, column or start row name as one piece of a URL's path or query
	public String encode(String name){
		
		try{
			return URIUtil.encodeWithinQuery(name);
		}catch(URIException e){
			// Wraps the checked URIException so callers don't have to declare it.
			throw new IllegalArgumentException(e);
		}
	}
}
