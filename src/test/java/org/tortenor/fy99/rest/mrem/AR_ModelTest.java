/*
 * Writes activity-model parameters into the AR_Model table through the drivers. It then checks
 * what AR_Model and Parameter read back, print and compute as distance. The walk activity has one
 * observation, door, whose parameters sit in the row walk_door. All tests share the one table, so
 * each rewrites the walk rows before reading them.
 */
package org.tortenor.fy99.rest.mrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.tortenor.fy99.rest.AgainstStandIn;
import org.tortenor.fy99.rest.RESTDriver;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.old.OldRESTDriver;
import org.tortenor.fy99.rest.stargate.StargateDriver;

public class AR_ModelTest extends AgainstStandIn {

	private static final String[] ACT_COLUMNS = {"TransProb:00", "TransProb:01", "TransProb:10", "TransProb:11", "ActPrior:0", "ActPrior:1"};
	private static final String[] OBS_COLUMNS = {"ObsProb:00", "ObsProb:01", "ObsProb:10", "ObsProb:11", "ObsPrior:0", "ObsPrior:1"};
	private static final Map<String, List<String>> WALK = Collections.singletonMap("walk", Arrays.asList("door"));

	private static OldRESTDriver driver;

	/**
	 * JUnit runs the superclass's class setup first, so the server is already up and conf() has
	 * its port.
	 */
	@BeforeClass
	public static void createModelTable() throws IOException {
		driver = new OldRESTDriver(conf());
		driver.createTable("AR_Model", Arrays.asList("TransProb", "ActPrior", "ObsProb", "ObsPrior"));
	}

	// the activity's parameters are base, base + 1, ... in the order of ACT_COLUMNS, then of OBS_COLUMNS from base + 10
	private static void store(RESTDriver driver, String actName, double base) {
		for(int i = 0; i < ACT_COLUMNS.length; i++) {
			put(driver, actName, ACT_COLUMNS[i], String.valueOf(base + i));
			put(driver, actName + "_door", OBS_COLUMNS[i], String.valueOf(base + 10 + i));
		}
	}

	private static void put(RESTDriver driver, String row, String fullColName, String value) {
		String[] column = fullColName.split(":");
		driver.putRecord("AR_Model", new Record(row, column[0], column[1], value));
	}

	private static AR_Model loadWalk(double base) {
		store(driver, "walk", base);
		AR_Model model = new AR_Model(WALK);
		model.updateModel(driver);
		return model;
	}

	@Test
	public void loadsAModelThroughEitherDriver() throws IOException {
		double base = 0;
		for(RESTDriver each : Arrays.asList(new OldRESTDriver(conf()), new StargateDriver(conf()))) {
			// The two drivers get bases of 100 and 200, so a value left over from the first pass
			// would fail the second.
			base += 100;
			store(each, "walk", base);
			AR_Model model = new AR_Model(WALK);
			assertEquals(-1, model.getTransProb("walk", ParameterType.P_01), 0);
			model.updateModel(each);
			// With base 100: TransProb:01 is index 1, giving 101; ActPrior:1 is index 5, giving
			// 105; ObsProb:11 is 100+10+3 = 113; ObsPrior:0 is 100+10+4 = 114. The window
			// observation is not in the metadata, so it gives -1.
			assertEquals(base + 1, model.getTransProb("walk", ParameterType.P_01), 0);
			assertEquals(base + 5, model.getActPrior("walk", 1), 0);
			assertEquals(base + 13, model.getObsProb("walk", "door", ParameterType.P_11), 0);
			assertEquals(base + 14, model.getObsPrior("walk", "door", 0), 0);
			assertEquals(-1, model.getObsProb("walk", "window", ParameterType.P_00), 0);
			assertEquals(-1, model.getObsPrior("walk", "window", 0), 0);
		}
	}

	@Test
	public void printsAModel() {
		String text = loadWalk(0).toString();
		assertTrue(text, text.startsWith("Model parameters:\nwalk:\n"));
		assertTrue(text, text.contains("\t\tP(At = 1 | At-1 = 0) = 1.0\n"));
		// With base 0, door's ObsPrior:0 is 0+10+4 = 14.
		assertTrue(text, text.contains("\t\tdoor:\n\t\t\tP(Ot = 0) = 14.0\n"));
	}

	@Test
	public void distanceSumsTheDifferencesOfLikeNamedParametersLessNaN() {
		AR_Model first = loadWalk(0);
		// All twelve parameters (six for the activity, six for door) differ by 1, so the sum is
		// 12.
		assertEquals(12, AR_Model.distance(first, loadWalk(1)), 0);

		store(driver, "run", 5);
		Parameter run = new Parameter("run", Arrays.asList("door")).buildParameter(driver);
		// The expected result is 0 even though every value differs by 5, so parameters of
		// differently named activities are not compared.
		assertEquals(0, Parameter.distance(first.allParameters.get("walk"), run), 0);

		store(driver, "walk", 1);
		put(driver, "walk", "TransProb:00", "NaN");
		AR_Model withNaN = new AR_Model(WALK);
		withNaN.updateModel(driver);
		// TransProb:00 is NaN and is left out, so the remaining eleven differences of 1 sum to 11.
		assertEquals(11, AR_Model.distance(first, withNaN), 0);
	}
}
