/*
 * Wraps a commons-codec Base64 instance. The String overloads convert through the platform default
 * charset both ways, so the text must round-trip in that charset.
 */
package org.tortenor.fy99.rest;

import org.apache.commons.codec.binary.Base64;

public class RESTBase64Codec {
	
	private Base64 codec;
	
	public RESTBase64Codec(){
		
		codec = new Base64();
	}
	
	public byte[] decode(byte[] array){
		
		return codec.decode(array);
	}
	
	public String decode(String str){
		
		return new String(decode(str.getBytes()));
	}
	
	public byte[] encode(byte[] array){
		
		return codec.encode(array);
	}
	
	public String encode(String str){
		
		return new String(codec.encode(str.getBytes()));
	}
}
