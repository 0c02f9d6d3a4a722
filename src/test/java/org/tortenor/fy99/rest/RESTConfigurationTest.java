package org.tortenor.fy99.rest;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class RESTConfigurationTest {

	@Test
	public void readsTheThreeLines() throws IOException {
		RESTConfiguration conf = new RESTConfiguration(new ByteArrayInputStream("Protocol=http\nHost=localhost\nPort=8080\n".getBytes()));
		assertEquals("http://localhost:8080/", conf.getUrl());
	}

	@Test(expected = BadConfigureFileException.class)
	public void refusesAWrongKey() throws IOException {
		// An unknown key such as Hostname must be refused, not ignored.
		new RESTConfiguration(new ByteArrayInputStream("Protocol=http\nHostname=localhost\nPort=8080\n".getBytes()));
	}
}
