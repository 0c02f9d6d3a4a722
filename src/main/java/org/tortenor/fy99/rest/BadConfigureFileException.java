/*
 * Thrown when a configuration line doesn't have the expected key=value form; as a
 * FileNotFoundException, it can also be caught as an IOException.
 */
package org.tortenor.fy99.rest;

import java.io.FileNotFoundException;

public class BadConfigureFileException extends FileNotFoundException{

}
