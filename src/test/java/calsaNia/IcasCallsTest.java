/*
 * Runs ExecICAS, GetICAS, SmtICAS and AuthICAS through call() against the server that IcasStandIn
 * starts once for the class. The server keeps ExecSV records in memory for the whole run, so they
 * carry over from test to test. Every call these tests make with USER_ID kim, apart from the two
 * stores in execStoresRecordsThatGetReadsBack, either fails before it is kept or only reads. That
 * is why the count of 2 holds in any test order. Other tests check refusals on the client side,
 * server error codes passed through, and the clamping of the timeout.
 */
package calsaNia;

import static calsaNia.IcasStandIn.CP_ID;
import static calsaNia.IcasStandIn.CP_KEY;
import static calsaNia.IcasStandIn.CP_PW;
import static calsaNia.IcasStandIn.record;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import calsaNia.common.CommRecord;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The four ICAS calls through call(), against the stand-in; each test keeps records of its own user. */
class IcasCallsTest implements ICASConfig {

	@TempDir
	static Path logDir;

	static IcasStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new IcasStandIn();
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	@BeforeEach
	void logPath() {
		APIConfig.setLogPath(logDir.toString());
	}

	/**
	 * A fresh ExecICAS per store: each call sends one record, which the server keeps as one record
	 * of CP_ID.
	 */
	static int exec(String... namesAndValues) {
		ExecICAS exec = new ExecICAS(CP_ID, CP_PW, CP_KEY);
		exec.addMethod("TSaveItem");
		exec.addParam(record(namesAndValues));
		return exec.call();
	}

	static GetICAS get(CommRecord condition) {
		GetICAS get = new GetICAS(CP_ID, CP_PW, CP_KEY);
		get.addMethod("GGetItems");
		get.addParam(condition);
		return get;
	}

	/**
	 * Each element of vcRetVal is a CommRecord with the fields of one kept record.
	 */
	static String field(Object record, String name) {
		return ((CommRecord) record).getAttribute(name);
	}

	@Test
	void execStoresRecordsThatGetReadsBack() {
		// The value holds '&', '=' and spaces, which must survive being escaped in the request and
		// unescaped in the answer.
		assertEquals(SUCCESS, exec("USER_ID", "kim", "ITEM", "pen & ink=2"));
		// Names go uppercased and values trimmed.
		assertEquals(SUCCESS, exec("user_id", "kim", "item", " book "));

		GetICAS get = get(record("USER_ID", "kim"));
		assertEquals(SUCCESS, get.call());
		// The server answers matching records in the order they were kept, so index 0 is the pen
		// record.
		assertEquals(2, get.vcRetVal.size());
		assertEquals("pen & ink=2", field(get.vcRetVal.elementAt(0), "ITEM"));
		assertEquals("kim", field(get.vcRetVal.elementAt(1), "USER_ID"));
		assertEquals("book", field(get.vcRetVal.elementAt(1), "ITEM"));
	}

	@Test
	void aSecondCallWithTheSameRecordSendsItsParametersAgain() {
		assertEquals(SUCCESS, exec("USER_ID", "park", "ITEM", "mug"));
		// With choi's record also kept, a size of 1 on both calls shows that USER_ID=park reached
		// the server each time.
		assertEquals(SUCCESS, exec("USER_ID", "choi", "ITEM", "pot"));

		GetICAS get = get(record("USER_ID", "park"));
		for (int call = 0; call < 2; call++) {
			assertEquals(SUCCESS, get.call());
			assertEquals(1, get.vcRetVal.size());
		}
	}

	@Test
	void smtReadsTheKeptRecords() {
		assertEquals(SUCCESS, exec("USER_ID", "lee", "ITEM", "cup"));

		SmtICAS smt = new SmtICAS(CP_ID, CP_PW, CP_KEY);
		smt.addMethod("SGetItems");
		smt.addParam(record("USER_ID", "lee"));
		assertEquals(SUCCESS, smt.call());
		assertEquals(1, smt.vcRetVal.size());
		assertEquals("cup", field(smt.vcRetVal.elementAt(0), "ITEM"));
	}

	@Test
	void authSucceeds() {
		AuthICAS auth = new AuthICAS(CP_ID, CP_PW, CP_KEY);
		auth.addMethod("ACheckUser");
		auth.addParam(record("USER_ID", "kim"));
		assertEquals(SUCCESS, auth.call());
	}

	@Test
	void checksThatStopACallBeforeTheServer() {
		// An empty log path stops the call with LOG_PATH_ERROR. The path is put back so the next
		// checks fail only for their own reason.
		APIConfig.setLogPath("");
		assertEquals(LOG_PATH_ERROR, exec("USER_ID", "kim"));
		APIConfig.setLogPath(logDir.toString());

		// The key has 15 characters, one short of CP_KEY's 16, and is refused with PARAM_ERROR.
		ExecICAS shortKey = new ExecICAS(CP_ID, CP_PW, "0123456789abcde");
		shortKey.addMethod("TSaveItem");
		shortKey.addParam(record("USER_ID", "kim"));
		assertEquals(PARAM_ERROR, shortKey.call());

		ExecICAS wrongLetter = new ExecICAS(CP_ID, CP_PW, CP_KEY);
		// ExecICAS takes T methods, so a G method is refused with PARAM_ERROR.
		wrongLetter.addMethod("GSaveItem");
		wrongLetter.addParam(record("USER_ID", "kim"));
		assertEquals(PARAM_ERROR, wrongLetter.call());

		AuthICAS noParameters = new AuthICAS(CP_ID, CP_PW, CP_KEY);
		noParameters.addMethod("ACheckUser");
		assertEquals(PARAM_ERROR, noParameters.call());

		// A parameter with an empty value is also refused with PARAM_ERROR.
		assertEquals(PARAM_ERROR, exec("USER_ID", "kim", "ITEM", ""));
	}

	@Test
	void errorsOfTheServerAndTheConnection() throws Exception {
		ExecICAS wrongPassword = new ExecICAS(CP_ID, "not-the-password", CP_KEY);
		wrongPassword.addMethod("TSaveItem");
		wrongPassword.addParam(record("USER_ID", "kim"));
		// 9002 is the server's own code for a wrong password, returned by call() unchanged.
		assertEquals(9002, wrongPassword.call());

		// The server answers error=0 with no record for nobody, and the client reports that as
		// NO_RECORD_DATA.
		assertEquals(NO_RECORD_DATA, get(record("USER_ID", "nobody")).call());

		assertEquals(CONNECT_ERROR, get(record("USER_ID", "kim")).call("host-a1.example", IcasStandIn.closedPort()));
	}

	@Test
	void timeoutIsClampedTo3000Through8000() {
		// The timeout constructors set the static APIConfig.TimeOut, clamped to 3000 through 8000.
		// So 2000 becomes 3000, 9000 becomes 8000 and 5000 is kept. The finally block puts back
		// 3000 so later tests don't run with the last value.
		try {
			new GetICAS(CP_ID, CP_PW, CP_KEY, 2000);
			assertEquals(3000, APIConfig.TimeOut);
			new ExecICAS(CP_ID, CP_PW, CP_KEY, 9000);
			assertEquals(8000, APIConfig.TimeOut);
			new AuthICAS(CP_ID, CP_PW, CP_KEY, 5000);
			assertEquals(5000, APIConfig.TimeOut);
		} finally {
			APIConfig.TimeOut = 3000;
		}
	}
}
