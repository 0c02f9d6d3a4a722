/*
 * Holds one activity's binary-model probabilities. There is a prior for the activity being 0 or 1,
 * four transition probabilities indexed by ParameterType, and for each observation a prior pair
 * and four conditional probabilities. The constructor sizes every array and keys both maps by
 * observation name. buildParameter then fills them from the AR_Model table through a RESTDriver
 * and sets built. Until built is set, each probability getter returns -1. distance scores two
 * Parameters for the same activity as a sum of absolute differences.
 */
package org.tortenor.fy99.rest.mrem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.tortenor.fy99.rest.RESTDriver;

public class Parameter {
	
	private String actName;
	/**
	 * Index 0 holds P(At = 0) and index 1 holds P(At = 1), as toString labels them.
	 */
	private double[] actPrior;
	private Map<String, double[]> obsPrior;
	/**
	 * Indexed by ParameterType ordinal: P_00 is P(At = 0 | At-1 = 0), P_01 is P(At = 1 | At-1 =
	 * 0), and so on.
	 */
	private double[] transProb;
	/**
	 * Per observation, four values indexed by ParameterType ordinal, labelled in toString as P(At
	 * | Ot).
	 */
	private Map<String, double[]> obsProb;
	private boolean built;
	
	public Parameter(String actName, List<String> obsArray){
		
		this.actName = actName;
		this.transProb = new double[4];
		this.obsProb = new HashMap<String, double[]>();
		this.actPrior = new double[2];
		this.obsPrior = new HashMap<String, double[]>();
		
		for(String obsName : obsArray){
			
			// obsProb and obsPrior get the same keys here, so a loop over one map's keys can index
			// the other. A duplicate observation name just replaces the arrays.
			obsProb.put(obsName, new double[4]);
			obsPrior.put(obsName, new double[2]);
		}
		
		this.built = false;
	}
	
	public Parameter buildParameter(RESTDriver driver){
		
		// Each value is the text stored in table AR_Model, row actName, column TransProb:XY.
		// Double.parseDouble throws on null or non-numeric text, leaving the fields read so far
		// overwritten while built stays unchanged.
		transProb[ParameterType.P_00.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "TransProb:00"));
		transProb[ParameterType.P_01.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "TransProb:01"));
		transProb[ParameterType.P_10.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "TransProb:10"));
		transProb[ParameterType.P_11.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "TransProb:11"));
		
		actPrior[0] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "ActPrior:0"));
		actPrior[1] = Double.parseDouble(driver.getValueAsString("AR_Model", this.actName, "ActPrior:1"));
		
		
		double[] obsProbArray, obsPriorArray;
		// Observation rows use the key actName_obsName. Example: activity "walk" with observation
		// "door" reads row "walk_door".
		for(String obsName : obsProb.keySet()){
			
			obsProbArray = obsProb.get(obsName);
			obsPriorArray = obsPrior.get(obsName);
			obsProbArray[ParameterType.P_00.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsProb:00"));
			obsProbArray[ParameterType.P_01.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsProb:01"));
			obsProbArray[ParameterType.P_10.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsProb:10"));
			obsProbArray[ParameterType.P_11.ordinal()] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsProb:11"));
			
			obsPriorArray[0] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsPrior:0"));
			obsPriorArray[1] = Double.parseDouble(driver.getValueAsString("AR_Model", actName+"_"+obsName, "ObsPrior:1"));
		}
		
		// Set only after every read succeeds, so a failed build on a new Parameter leaves the
		// getters returning -1.
		this.built = true;
		
		// Returns this so the call can be chained.
		return this;
	}
	
	public static double distance(Parameter first, Parameter second){
		
		// Parameters for different activities add 0 instead of failing. Objects.equals also treats
		// two null names as equal.
		if(!Objects.equals(first.getName(), second.getName())){
			return 0;
		}
		
		// Example: transition values 0.2 and 0.5 add 0.3. An unbuilt side returns -1 from every
		// getter, so its values are measured against -1.
		double distance = safeAbs(first.getTransProb(ParameterType.P_00) - second.getTransProb(ParameterType.P_00))
				+ safeAbs(first.getTransProb(ParameterType.P_01) - second.getTransProb(ParameterType.P_01))
				+ safeAbs(first.getTransProb(ParameterType.P_10) - second.getTransProb(ParameterType.P_10))
				+ safeAbs(first.getTransProb(ParameterType.P_11) - second.getTransProb(ParameterType.P_11))
				+ safeAbs(first.getActPrior(0) - second.getActPrior(0))
				+ safeAbs(first.getActPrior(1) - second.getActPrior(1));
		
		// Only first's observations are visited. A name missing from second yields -1 from its
		// getters, and that -1 enters the sum.
		for(String obsName : first.obsProb.keySet()){
			
			distance = distance + safeAbs(first.getObsProb(obsName, ParameterType.P_00) - second.getObsProb(obsName, ParameterType.P_00))
					+ safeAbs(first.getObsProb(obsName, ParameterType.P_01) - second.getObsProb(obsName, ParameterType.P_01))
					+ safeAbs(first.getObsProb(obsName, ParameterType.P_10) - second.getObsProb(obsName, ParameterType.P_10))
					+ safeAbs(first.getObsProb(obsName, ParameterType.P_11) - second.getObsProb(obsName, ParameterType.P_11))
					+ safeAbs(first.getObsPrior(obsName, 0) - second.getObsPrior(obsName, 0))
					+ safeAbs(first.getObsPrior(obsName, 1) - second.getObsPrior(obsName, 1));
		}
		
		return distance;
	}
	
	public String getName(){
		
		return actName;
	}
	
	public double getTransProb(ParameterType parameterType){
		
		// -1 marks values that are not yet loaded. It is outside any probability range, but
		// distance still uses it as a number.
		if (!this.built) {
			return -1;
		}
		return this.transProb[parameterType.ordinal()];
	}
	
	public double getObsProb(String obsName, ParameterType parameterType){
		
		if (!this.built) {
			return -1;
		}
		double[] result = this.obsProb.get(obsName);
		if(result == null){
			return -1;
		}
		return result[parameterType.ordinal()];
	}
	
	public double getActPrior(int model){
		
		if (!this.built) {
			return -1;
		}
		// model must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		return this.actPrior[model];
	}
	
	public double getObsPrior(String obsName, int model){
		
		if (!this.built) {
			return -1;
		}
		double[] result = obsPrior.get(obsName);
		if(result == null){
			return -1;
		}
		return result[model];
	}
	
	@Override
	public String toString(){
		
		// Reads the arrays directly without checking built, so an unbuilt Parameter prints 0.0
		// values rather than -1.
		StringBuilder sb = new StringBuilder(actName + ":\n");
		sb.append("\tTransProb:\n");
		sb.append("\t\tP(At = 0) = " + actPrior[0] + "\n");
		sb.append("\t\tP(At = 1) = " + actPrior[1] + "\n");
		sb.append("\t\tP(At = 0 | At-1 = 0) = " + transProb[ParameterType.P_00.ordinal()] + "\n");
		sb.append("\t\tP(At = 1 | At-1 = 0) = " + transProb[ParameterType.P_01.ordinal()] + "\n");
		sb.append("\t\tP(At = 0 | At-1 = 1) = " + transProb[ParameterType.P_10.ordinal()] + "\n");
		sb.append("\t\tP(At = 1 | At-1 = 1) = " + transProb[ParameterType.P_11.ordinal()] + "\n");
		
		sb.append("\tObsProb:\n");
		for(String obsName : obsProb.keySet()){
			
			sb.append("\t\t" + obsName + ":\n");
			sb.append("\t\t\tP(Ot = 0) = " + obsPrior.get(obsName)[0] + "\n");
			sb.append("\t\t\tP(Ot = 1) = " + obsPrior.get(obsName)[1] + "\n");
			sb.append("\t\t\tP(At = 0 | Ot = 0) = " + obsProb.get(obsName)[ParameterType.P_00.ordinal()] + "\n");
			sb.append("\t\t\tP(At = 1 | Ot = 0) = " + obsProb.get(obsName)[ParameterType.P_01.ordinal()] + "\n");
			sb.append("\t\t\tP(At = 0 | Ot = 1) = " + obsProb.get(obsName)[ParameterType.P_10.ordinal()] + "\n");
			sb.append("\t\t\tP(At = 1 | Ot = 1) = " + obsProb.get(obsName)[ParameterType.P_11.ordinal()] + "\n");
		}
		
		return sb.toString();
	}
	
	// Absolute value, with NaN counted as 0
	private static double safeAbs(double value){
		
		// Example: a stored "NaN" parses to NaN, which would otherwise turn the whole distance sum
		// into NaN.
		return Double.isNaN(value) ? 0 : Math.abs(value);
	}
}
