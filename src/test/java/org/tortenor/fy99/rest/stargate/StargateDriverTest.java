package org.tortenor.fy99.rest.stargate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.tortenor.fy99.rest.AgainstStandIn;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.old.OldRESTDriver;

public class StargateDriverTest extends AgainstStandIn {

	private StargateDriver driver;

	@Before
	public void open() throws IOException {
		driver = new StargateDriver(conf());
	}

	@Test
	public void createsATable() {
		assertEquals(200, driver.createTable("created", Arrays.asList("cf")));
		assertTrue(driver.existTable("created"));
		assertFalse(driver.existTable("missing"));
	}

	@Test
	public void putsARecordAndReadsItBack() {
		driver.createTable("records", Arrays.asList("cf"));
		assertEquals(200, driver.putRecord("records", new Record("r1", "cf", "q", "value")));
		assertEquals("value", new String(driver.getValue("records", "r1", "cf:q")));
		assertEquals("value", driver.getValueAsString("records", "r1", "cf:q"));
		assertNull(driver.getValueAsString("records", "r1", "cf:never"));
	}

	@Test
	public void theOldDriverReadsWhatStargatePuts() throws IOException {
		driver.createTable("shared", Arrays.asList("cf"));
		driver.putRecord("shared", new Record("r1", "cf", "q", "value"));
		assertEquals("value", new OldRESTDriver(conf()).getValueAsString("shared", "r1", "cf:q"));
	}
}
