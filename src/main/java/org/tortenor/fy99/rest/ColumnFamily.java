/*
 * Names a column family and holds its columns in list order.
 */
package org.tortenor.fy99.rest;

import java.util.List;

public class ColumnFamily {
	
	private String name;
	private List<Column> columnList;
	
	public ColumnFamily(String name, List<Column> colList){

		this.name = name;
		this.columnList = colList;
	}
	
	public String getName(){
		
		return this.name;
	}
	
	public List<Column> getColList(){
		
		return this.columnList;
	}
	
	public Column getColumn(int index){
		
		try{
			return columnList.get(index);
		}catch(IndexOutOfBoundsException e){
			System.out.println("Exception : Index out of bound");
			return null;
		}
	}
}
