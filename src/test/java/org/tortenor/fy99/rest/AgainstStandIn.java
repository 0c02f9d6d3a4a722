/*
 * Starts one HBaseRestServer per test class that extends this one, before its first test and after
 * its last, and gives tests a configuration that points at it.
 */
package org.tortenor.fy99.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import hbase.HBaseRestServer;

// starts the HBase REST stand-in of stubs/ for the tests of a class
public abstract class AgainstStandIn {

	private static HBaseRestServer server;

	@BeforeClass
	public static void startStandIn() throws IOException {
		// Port 0 lets the system pick a free port, which conf() reads back through getPort.
		server = new HBaseRestServer(0);
		server.start();
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop();
	}

	protected static InputStream conf() {
		return new ByteArrayInputStream(("Protocol=http\nHost=localhost\nPort=" + server.getPort() + "\n").getBytes());
	}
}
