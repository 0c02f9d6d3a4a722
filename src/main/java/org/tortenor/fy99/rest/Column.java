/*
 * Groups the cells of a named column. Lookups either take the list's first cell or scan the list
 * for a matching timestamp.
 */
package org.tortenor.fy99.rest;

import java.util.List;

public class Column {
	
	private byte[] name;
	private List<Cell> cellList;
	
	public Column(String name, List<Cell> cellList){

		this.name = name.getBytes();
		this.cellList = cellList;
	}

	public byte[] getName() {

		return name;
	}

	public List<Cell> getAllCells() {

		return cellList;
	}
	
	public Cell getFirstCell(){
		
		// An empty list gives null instead of throwing.
		if(cellList.isEmpty()){
			return null;
		}
		return cellList.get(0);
	}
	
	/**
	 * Timestamps are compared exactly. The first match in list order wins, and null means no cell
	 * has that timestamp.
	 */
	public byte[] getValue(long timeStamp){
		
		for(Cell cell : cellList){
			if(cell.getTimeStamp() == timeStamp){
				return cell.getValue();
			}
		}
		return null;
	}
}
