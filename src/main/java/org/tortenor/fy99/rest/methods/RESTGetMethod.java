/*
 * Declares two reads: checking that a table exists and fetching one cell's bytes.
 */
package org.tortenor.fy99.rest.methods;

public interface RESTGetMethod {

	public boolean existTable(String tableName);
	public byte[] getValue(String tableName, String rowKey, String fullColName);
}
