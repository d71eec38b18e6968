/*
 * Checks which calls FailOverManager moves from host-a1.example to host-a2.example, by reading
 * icas_dns.log after each call(). CP0001 always stays on host-a1. FCP999 moves after five failed
 * connections, and FCP001 moves after an answer carrying SWITCH-OVER: Y. The last test drives a
 * manager directly and checks both of its host names.
 */
package calsaNia;

import static calsaNia.IcasStandIn.CP_ID;
import static calsaNia.IcasStandIn.CP_KEY;
import static calsaNia.IcasStandIn.CP_PW;
import static calsaNia.IcasStandIn.F_CP_ID;
import static calsaNia.IcasStandIn.F_CP_KEY;
import static calsaNia.IcasStandIn.F_CP_PW;
import static calsaNia.IcasStandIn.dnsLog;
import static calsaNia.IcasStandIn.record;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import calsaNia.common.FailOverManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FailOverManager as call() uses it, against a stand-in that answers SWITCH-OVER: Y. Each test
 * starts with a CP id other than the last one of the other test, which gives it a new manager.
 */
class FailOverTest implements ICASConfig {

	@TempDir
	static Path logDir;

	static IcasStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		// With "--switch-over", every answer of the server carries SWITCH-OVER: Y, so each
		// successful call in this class sees it.
		standIn = new IcasStandIn("--switch-over");
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	@BeforeEach
	void logPath() {
		// The @TempDir is static and shared by the tests, so icas_dns.log is rewritten by each
		// call. The whole file is compared, so it must hold only the host name of the last call.
		APIConfig.setLogPath(logDir.toString());
	}

	static AuthICAS auth(String cpId, String cpPw, String cpKey) {
		AuthICAS auth = new AuthICAS(cpId, cpPw, cpKey);
		auth.addMethod("ACheckUser");
		auth.addParam(record("USER_ID", "kim"));
		return auth;
	}

	@Test
	void failuresUpToTheStandardMoveOnlyAnFCpToTheSubHost() throws Exception {
		// Nothing listens on this port, so each call(host, port) fails with CONNECT_ERROR, and
		// each failure counts toward the switch.
		int closed = IcasStandIn.closedPort();

		AuthICAS plain = auth(CP_ID, CP_PW, CP_KEY);
		for (int i = 0; i < 5; i++) {
			assertEquals(CONNECT_ERROR, plain.call("host-a1.example", closed));
		}
		// The result is not checked, only the host this configured call went to: five failures
		// leave CP0001 on host-a1.
		plain.call();
		assertEquals("host-a1.example", dnsLog(logDir));

		// Only the host matters here, so the password "pw" and the result of the later call() go
		// unchecked.
		AuthICAS failOver = auth("FCP999", "pw", F_CP_KEY);
		for (int i = 0; i < 5; i++) {
			assertEquals(CONNECT_ERROR, failOver.call("host-a1.example", closed));
		}
		failOver.call();
		assertEquals("host-a2.example", dnsLog(logDir));
	}

	@Test
	void switchOverAnswerMovesTheNextCallOfAnFCpToTheSubHost() throws Exception {
		AuthICAS plain = auth(CP_ID, CP_PW, CP_KEY);
		assertEquals(SUCCESS, plain.call());
		assertEquals(SUCCESS, plain.call());
		assertEquals("host-a1.example", dnsLog(logDir));

		AuthICAS failOver = auth(F_CP_ID, F_CP_PW, F_CP_KEY);
		// The first call still goes to host-a1, and its SWITCH-OVER: Y answer moves the second
		// call to host-a2.
		assertEquals(SUCCESS, failOver.call());
		assertEquals("host-a1.example", dnsLog(logDir));
		assertEquals(SUCCESS, failOver.call());
		assertEquals("host-a2.example", dnsLog(logDir));
	}

	@Test
	void aSwitchByFailCountHoldsForTheCallsAfterIt() {
		FailOverManager manager = FailOverManager.getInstance("FCP998");
		for (int i = 0; i < 5; i++) {
			manager.incFailCount();
		}
		// Five incFailCount() calls switch both hosts at once: the IMS host to host-a2 and the TRX
		// host to host-b2.
		assertEquals("host-a2.example", manager.getImsHostName());
		assertEquals("host-b2.example", manager.getTrxHostName());
	}
}
