/*
 * Reads the REST endpoint settings from a text stream of exactly three leading lines, in the fixed
 * order Protocol, Host, Port, each written as key=value. It then builds the base URL from them.
 * Each setter parses one line through extractValue, so a wrong key or shape on any line aborts
 * construction with BadConfigureFileException. The reader is closed in every case, and closing a
 * BufferedReader also closes the stream that was passed in.
 */
package org.tortenor.fy99.rest;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RESTConfiguration {
	
	private String protocol;
	private String host;
	private int port;
	
	public RESTConfiguration(InputStream configInputStream) throws IOException{
		
		BufferedReader reader = null;
		
		try{
			
			reader = new BufferedReader(new InputStreamReader(configInputStream));
			setProtocol(reader.readLine());
			setHost(reader.readLine());
			setPort(reader.readLine());
		}catch(BadConfigureFileException e){
			e.printStackTrace();
			throw e;
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}finally{
			if(reader != null){
				reader.close();
			}
		}
	}
	
	public RESTConfiguration(String fileName) throws IOException{
		
		// The FileInputStream is handed to the stream constructor, which closes it.
		this(new FileInputStream(fileName));
	}

	/**
	 * Splits on '=', so a value that itself contains '=' gives more than two segments and is
	 * rejected. The key must match exactly, including case. Example: "Port=8080" with attr "Port"
	 * gives "8080"; "port=8080" throws.
	 */
	private String extractValue(String attr, String line)throws BadConfigureFileException{
		
		String[] segment = line.split("=");
		if(segment.length != 2 || segment[0].compareTo(attr) != 0){
			System.out.println(attr + " is different from " + segment[0]);
			throw new BadConfigureFileException();
		}
		return segment[1];
	}
	
	private void setProtocol(String targetLine)throws BadConfigureFileException{

		this.protocol = extractValue("Protocol",targetLine);
	}
	
	private void setHost(String targetLine)throws BadConfigureFileException{
		
		this.host = extractValue("Host",targetLine);
	}
	
	private void setPort(String targetLine)throws BadConfigureFileException{
	
		// A non-numeric port throws NumberFormatException from Integer.parseInt rather than
		// BadConfigureFileException.
		this.port = Integer.parseInt(extractValue("Port", targetLine));
	}
	
	public String getProtocol(){
		
		return this.protocol;
	}
	
	public String getHost(){
		
		return this.host;
	}
	
	public int getPort(){
		
		return this.port;
	}
	
	public String getUrl(){
		
		return protocol + "://" + host + ":" + port + "/";
	}
}
