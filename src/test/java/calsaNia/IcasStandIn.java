/*
 * Starts stubs/IcasServer.java as a child process on the running JDK's own java, and blocks until
 * it prints its listening line. The constants are the two CP accounts the tests use. The static
 * helpers build request records, find a port with no listener, and read the host name that the
 * last call logged.
 */
package calsaNia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import calsaNia.common.CommRecord;

/** Runs the ICAS stand-in of stubs/ in a process of its own, and helps the tests that call it. */
final class IcasStandIn {

	static final String CP_ID = "CP0001";
	static final String CP_PW = "cp0001pw";
	static final String CP_KEY = "0123456789abcdef";

	/**
	 * A second account, used by FailOverTest as the CP whose calls move to the sub host.
	 */
	static final String F_CP_ID = "FCP001";
	static final String F_CP_PW = "fcp001pw";
	static final String F_CP_KEY = "fedcba9876543210";

	private final Process process;

	IcasStandIn(String... options) throws Exception {
		List<String> command = new ArrayList<>(List.of(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/IcasServer.java"));
		command.addAll(List.of(options));
		// Only stderr is inherited, so the server's stack traces show in the test output. Stdout
		// stays piped so the ready line can be read.
		process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The stand-in prints one line once it listens.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		// A null line means the process ended before printing anything.
		if (line == null || !line.startsWith("ICAS stand-in listening")) {
			process.destroy();
			throw new IllegalStateException("the ICAS stand-in did not start: " + line);
		}
	}

	void stop() throws InterruptedException {
		process.destroy();
		// Waiting for the process to end lets the next test class bind the same ports.
		process.waitFor();
	}

	static CommRecord record(String... namesAndValues) {
		CommRecord record = new CommRecord();
		// Names and values alternate, so an odd count fails on the last name with
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			record.addValue(namesAndValues[i], namesAndValues[i + 1]);
		}
		return record;
	}

	/** A port on which nothing listens. */
	static int closedPort() throws Exception {
		// Port 0 gets a free port from the system. The socket is closed on return, so nothing
		// listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static String dnsLog(Path logDir) throws Exception {
		// Fails with NoSuchFileException if no call has yet written icas_dns.log under logDir.
		return Files.readString(logDir.resolve("icas_dns.log"));
	}
}
