/*
 * The library's example: it stores an activity-recognition model in HBase, loads it, changes one
 * value and tells how far the two versions lie apart. With a gateway on the configuration's port,
 * such as the stand-in (java stubs/hbase/HBaseRestServer.java 8080), run it with
 * mvn -q test-compile exec:java -Dexec.args="example/rest.conf old"   (or stargate in place of old)
 */
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tortenor.fy99.rest.RESTDriver;
import org.tortenor.fy99.rest.Record;
import org.tortenor.fy99.rest.mrem.AR_Model;
import org.tortenor.fy99.rest.old.OldRESTDriver;
import org.tortenor.fy99.rest.stargate.StargateDriver;

public class ModelExample {

	public static void main(String[] args) throws IOException {
		// Any second argument other than "stargate" picks the old driver. Both arguments are
		// required, or this line throws ArrayIndexOutOfBoundsException.
		RESTDriver driver = args[1].equals("stargate") ? new StargateDriver(args[0]) : new OldRESTDriver(args[0]);
		// The table is created only if it is absent, so the example can run again against the same
		// store.
		if(!driver.existTable("AR_Model")) {
			driver.createTable("AR_Model", Arrays.asList("TransProb", "ActPrior", "ObsProb", "ObsPrior"));
		}

		String[] actColumns = {"TransProb:00", "TransProb:01", "TransProb:10", "TransProb:11", "ActPrior:0", "ActPrior:1"};
		String[] actValues = {"0.8", "0.2", "0.3", "0.7", "0.6", "0.4"};
		String[] obsColumns = {"ObsProb:00", "ObsProb:01", "ObsProb:10", "ObsProb:11", "ObsPrior:0", "ObsPrior:1"};
		String[] obsValues = {"0.9", "0.1", "0.4", "0.6", "0.5", "0.5"};
		// One loop serves both lists because each has six entries. A sensor's row is the activity
		// name, '_' and the sensor name, matching metaData below.
		for(int i = 0; i < actColumns.length; i++) {
			put(driver, "walk", actColumns[i], actValues[i]);
			put(driver, "walk_door", obsColumns[i], obsValues[i]);
			put(driver, "walk_light", obsColumns[i], obsValues[i]);
		}

		Map<String, List<String>> metaData = new HashMap<String, List<String>>();
		metaData.put("walk", Arrays.asList("door", "light"));
		AR_Model first = new AR_Model(metaData);
		first.updateModel(driver);
		System.out.println(first);

		// Only TransProb:00 changes, from 0.8 to 0.75. The printed distance is therefore about
		// 0.05 in size.
		put(driver, "walk", "TransProb:00", "0.75");
		AR_Model second = new AR_Model(metaData);
		second.updateModel(driver);
		System.out.println("Distance between the two models: " + AR_Model.distance(first, second));
	}

	private static void put(RESTDriver driver, String row, String fullColName, String value) {
		// The name must be "Family:qualifier". Without a ':' there is no column[1], and the next
		// line throws.
		String[] column = fullColName.split(":");
		driver.putRecord("AR_Model", new Record(row, column[0], column[1], value));
	}
}
