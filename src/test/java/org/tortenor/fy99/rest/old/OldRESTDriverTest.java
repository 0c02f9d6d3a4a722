/*
 * Tests the calls that only the old driver and its method classes offer: disabling and enabling
 * tables, scanning over ranges and limits, and deleting. All of it runs against the one server for
 * the class. The scanned table is filled once with its keys out of order, so the scans show that
 * rows come back sorted by key.
 */
package org.tortenor.fy99.rest.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tortenor.fy99.rest.AgainstStandIn;
import org.tortenor.fy99.rest.RESTConfiguration;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.Row;
import org.tortenor.fy99.rest.Scanner;
import org.tortenor.fy99.rest.old.methods.OldRESTDeleteMethod;
import org.tortenor.fy99.rest.old.methods.OldRESTPutMethod;

public class OldRESTDriverTest extends AgainstStandIn {

	private OldRESTDriver driver;
	// for the calls that only the method classes offer
	private OldRESTPutMethod putMethod;
	private OldRESTDeleteMethod delMethod;

	@BeforeClass
	public static void fillScannedTable() throws IOException {
		OldRESTDriver driver = new OldRESTDriver(conf());
		driver.createTable("scanned", Arrays.asList("cf"));
		for(String key : Arrays.asList("d", "b", "a", "c")) {
			driver.putRecord("scanned", new Record(key, "cf", "q", "value " + key));
		}
	}

	@Before
	public void open() throws IOException {
		driver = new OldRESTDriver(conf());
		RESTConfiguration conf = new RESTConfiguration(conf());
		putMethod = new OldRESTPutMethod(new HttpClient(), conf);
		delMethod = new OldRESTDeleteMethod(new HttpClient(), conf);
	}

	@Test
	public void aDisabledTableRefusesWritesUntilEnabled() {
		driver.createTable("switched", Arrays.asList("cf"));
		assertEquals(200, driver.disableTable("switched"));
		// While the table is disabled the server answers a put with 409, and putRecord is expected
		// to return that status.
		assertEquals(409, driver.putRecord("switched", new Record("r1", "cf", "q", "value")));
		assertEquals(200, putMethod.enableTable("switched".getBytes()));
		assertEquals(200, driver.putRecord("switched", new Record("r1", "cf", "q", "value")));
	}

	@Test
	public void scansRows() {
		List<Row> all = driver.getAllRows(driver.getScanner("scanned", "cf"));
		assertEquals(Arrays.asList("a", "b", "c", "d"), keys(all));
		// A row prints as its key, then each column on a tab-indented line as family:qualifier =>
		// value.
		assertEquals("a\n\tcf:q => value a", all.get(0).toString());
		// Both ends of the range are included: "b" to "c" returns b and c.
		assertEquals(Arrays.asList("b", "c"), keys(driver.getRows(driver.getScanner("scanned", "cf"), "b", "c")));
		assertEquals(Arrays.asList("b", "c"), keys(driver.getRows(driver.getScanner("scanned", "cf"), "b".getBytes(), "c".getBytes())));
		assertEquals(Arrays.asList("b", "c"), keys(driver.getRows(driver.getScanner("scanned", "cf"), "b", "c", 5)));
		assertEquals(Arrays.asList("b", "c"), keys(driver.getRows(driver.getScanner("scanned", "cf"), "b".getBytes(), "c".getBytes(), 5)));
		// Start row "b c" sorts after "b", which is its prefix, and before "c", so the scan
		// returns c and d. The space also tests escaping in the query.
		assertEquals(Arrays.asList("c", "d"), keys(driver.getAllRows(putMethod.getScanner("scanned", "cf", "b c".getBytes()))));
	}

	@Test
	public void aScanStopsAtItsLimit() {
		// A limit of 2 stops after a and b, although c and d remain.
		assertEquals(Arrays.asList("a", "b"), keys(putMethod.getAllRows(driver.getScanner("scanned", "cf"), 2)));
		assertEquals(Arrays.asList("a", "b"), keys(driver.getRows(driver.getScanner("scanned", "cf"), "a", "z", 2)));
		assertTrue(driver.getRows(driver.getScanner("scanned", "cf"), "a", "z", 0).isEmpty());
	}

	@Test
	public void aRangeWithoutRowsGivesNone() {
		// No row lies at or after "x", so the scanner is used up at once and the result is
		// expected to be null.
		assertNull(driver.getRows(driver.getScanner("scanned", "cf"), "x", "z"));
		// Here a row does exist past the start ("c"), but it already lies beyond "bc", so the
		// result is an empty list rather than null.
		assertTrue(driver.getRows(driver.getScanner("scanned", "cf"), "bb", "bc").isEmpty());
	}

	@Test
	public void deletesARecordAScannerAndATable() {
		driver.createTable("deleted", Arrays.asList("cf"));
		driver.putRecord("deleted", new Record("r 1/x", "cf", "q 1", "value"));
		assertEquals(200, delMethod.deleteRecord("deleted".getBytes(), "r 1/x".getBytes(), "cf:q 1"));
		assertNull(driver.getValueAsString("deleted", "r 1/x", "cf:q 1"));

		driver.putRecord("deleted", new Record("r2", "cf", "q", "value"));
		Scanner scanner = driver.getScanner("deleted", "cf");
		// Once deleted, the scanner's id is unknown to the server, and reading from it is expected
		// to give an empty list.
		assertEquals(200, delMethod.deleteScanner(scanner));
		assertTrue(driver.getAllRows(scanner).isEmpty());

		assertEquals(200, delMethod.deleteTable("deleted".getBytes()));
		assertFalse(driver.existTable("deleted"));
	}

	private static List<String> keys(List<Row> rows) {
		List<String> keys = new ArrayList<String>();
		for(Row row : rows) {
			keys.add(new String(row.getKey()));
		}
		return keys;
	}
}
