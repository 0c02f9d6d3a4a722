/*
 * Declares no methods, so implementing it adds no obligations.
 */
package org.tortenor.fy99.rest.methods;

public interface RESTDeleteMethod {
	
}
