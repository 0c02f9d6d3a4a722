/*
 * Checks that a cell written through the Stargate interface reads back through the old /api/
 * interface, since both reach the same store in the server that AgainstStandIn starts.
 */
package org.tortenor.fy99.rest.stargate;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.tortenor.fy99.rest.AgainstStandIn;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.old.OldRESTDriver;

public class StargateDriverTest extends AgainstStandIn {

	@Test
	public void theOldDriverReadsWhatStargatePuts() throws IOException {
		StargateDriver driver = new StargateDriver(conf());
		driver.createTable("shared", Arrays.asList("cf"));
		driver.putRecord("shared", new Record("r1", "cf", "q", "value"));
		assertEquals("value", new OldRESTDriver(conf()).getValueAsString("shared", "r1", "cf:q"));
	}
}
