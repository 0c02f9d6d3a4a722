package org.tortenor.fy99.rest;

public class Scanner {
	
	private String id;
	private RESTConfiguration conf;
	private String targetTable;
	private String targetCol;
	
	public Scanner(String id, String targetTable, RESTConfiguration conf){
		
		this.id = id;
		this.targetTable = targetTable;
		this.conf = conf;
	}
	
	public String getId(String targetCol){
		
		return id;
	}
	
	public String getUrl(){
		
		return conf.getProtocol() + "://" + conf.getHost() + ":" + conf.getPort() + "/api/" + targetTable + "/scanner/" + id;
	}
}
