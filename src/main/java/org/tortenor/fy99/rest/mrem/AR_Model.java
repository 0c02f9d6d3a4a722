/*
 * Holds one Parameter per activity name, built from a map of activity name to its observation
 * names. updateModel loads every Parameter through a RESTDriver; until then the probability
 * getters return -1. distance sums per-activity distances over the first model's activities. The
 * other getters look up the activity and delegate to its Parameter.
 */
package org.tortenor.fy99.rest.mrem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.tortenor.fy99.rest.RESTDriver;

public class AR_Model {
	
	/**
	 * Keys are the activity names from the constructor's map; the field is public, so outside code
	 * can replace entries.
	 */
	public Map<String, Parameter> allParameters;
	
	public AR_Model(Map<String, List<String>> metaData){
		
		Set<Entry<String, List<String>>> allMetaData = metaData.entrySet();
		Parameter parameter;
		this.allParameters = new HashMap<String, Parameter>();
		for(Entry<String, List<String>> metaDataParameter : allMetaData){
			
			parameter = new Parameter(metaDataParameter.getKey(), metaDataParameter.getValue());
			this.allParameters.put(metaDataParameter.getKey(), parameter);
		}
	}
	
	public static double distance(AR_Model first, AR_Model second){
		
		double sum = 0;
		// Only the first model's activities are visited, so the sum isn't symmetric when the key
		// sets differ.
		for(String actName : first.allParameters.keySet()){
			
			sum += Parameter.distance(first.allParameters.get(actName), second.allParameters.get(actName));
		}
		return sum;
	}
	
	public void updateModel(RESTDriver driver){
		
		// Each Parameter issues its own driver reads in turn. A parse failure stops the loop,
		// leaving later activities unbuilt.
		for(String actName : allParameters.keySet()){
			allParameters.get(actName).buildParameter(driver);
		}
	}
	
	public double getTransProb(String actName, ParameterType parameterType){
		
		// actName must be a key given at construction, because the map has no entry for any other
		// name.
		return allParameters.get(actName).getTransProb(parameterType);
	}
	
	public double getObsProb(String actName, String obsName, ParameterType parameterType){
		
		return allParameters.get(actName).getObsProb(obsName, parameterType);
	}
	
	public double getActPrior(String actName, int model){
		
		return allParameters.get(actName).getActPrior(model);
	}
	
	public double getObsPrior(String actName, String obsName, int model){
		
		return allParameters.get(actName).getObsPrior(obsName, model);
	}
	
	@Override
	public String toString(){
		
		StringBuilder stringBuilder = new StringBuilder("Model parameters:\n");
		
		// HashMap iteration order, so activities print in no fixed order.
		for(String actName : allParameters.keySet()){
			stringBuilder.append(allParameters.get(actName).toString());
		}
		
		return stringBuilder.toString();
		
	}

}
