/*
 * Runs each test twice, once with the old driver and once with the Stargate driver. Both runs
 * share the one server that AgainstStandIn starts for the class, so each table name carries the
 * kind to keep the two runs from clashing over the same table. Each test opens a fresh driver from
 * the server's configuration.
 */
package org.tortenor.fy99.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;
import org.tortenor.fy99.rest.old.OldRESTDriver;
import org.tortenor.fy99.rest.stargate.StargateDriver;

// the jobs that both drivers offer
@RunWith(Parameterized.class)
public class RESTDriverTest extends AgainstStandIn {

	@Parameters(name = "{0}")
	public static Iterable<String> drivers() {
		return Arrays.asList("old", "stargate");
	}

	/**
	 * JUnit fills this public field with one of the names from drivers() before each run.
	 */
	@Parameter
	public String kind;

	private RESTDriver driver;

	@Before
	public void open() throws IOException {
		driver = kind.equals("old") ? new OldRESTDriver(conf()) : new StargateDriver(conf());
	}

	@Test
	public void createsATable() {
		assertEquals(200, driver.createTable("created_" + kind, Arrays.asList("cf")));
		assertTrue(driver.existTable("created_" + kind));
		assertFalse(driver.existTable("missing"));
	}

	@Test
	public void putsARecordAndReadsItBack() {
		driver.createTable("records_" + kind, Arrays.asList("cf"));
		assertEquals(200, driver.putRecord("records_" + kind, new Record("r1", "cf", "q", "value")));
		assertEquals("value", new String(driver.getValue("records_" + kind, "r1", "cf:q")));
		assertEquals("value", driver.getValueAsString("records_" + kind, "r1", "cf:q"));
		// A column missing from an existing row is expected to give null, not an exception.
		assertNull(driver.getValueAsString("records_" + kind, "r1", "cf:never"));
		// names that a URL has to escape
		assertEquals(200, driver.putRecord("records_" + kind, new Record("r 2/x", "cf", "q 2", "value 2")));
		// The space and slash in the row key and the space in the qualifier must survive the round
		// trip, because the server decodes each path piece on its own.
		assertEquals("value 2", driver.getValueAsString("records_" + kind, "r 2/x", "cf:q 2"));
	}
}
