/*
 * Checks that CommDebug writes icas.log under the APIConfig log path only for messages its static
 * level lets through. A file last modified on an earlier day is renamed to icas_yyyyMMdd.log, with
 * that day's date, before the new line is written.
 */
package calsaNia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calsaNia.APIConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommDebugTest {

	@TempDir
	Path logDir;

	@AfterEach
	void logNothing() {
		// The level is static, so it is set back to LOG_NONE to keep it from carrying into other
		// tests.
		CommDebug.setLevel(CommDebug.LOG_NONE);
	}

	@Test
	void writesIcasLogAtItsLevel() throws Exception {
		APIConfig.setLogPath(logDir.toString());
		Path log = logDir.resolve("icas.log");

		// With no level set, nothing is written and icas.log is not even created.
		CommDebug.Debug(CommDebug.LOG_DEBUG, "at no level");
		assertFalse(Files.exists(log));

		CommDebug.setLevel(CommDebug.LOG_ASSERT);
		// At LOG_ASSERT a LOG_DEBUG message is written but a trace is not. Each line ends with a
		// tab, the message and "\n".
		CommDebug.Debug(CommDebug.LOG_DEBUG, "debug message");
		CommDebug.Trace("trace message");
		String written = Files.readString(log);
		assertTrue(written.contains("\tdebug message\n"));
		assertFalse(written.contains("trace message"));
	}

	@Test
	void icasLogOfAnEarlierDayIsRenamedByTheRolling() throws Exception {
		APIConfig.setLogPath(logDir.toString());
		Path log = logDir.resolve("icas.log");
		Files.writeString(log, "yesterday\n");
		long yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
		// Dating the file a day back is what sets off the rolling on the next write.
		log.toFile().setLastModified(yesterday);

		CommDebug.setLevel(CommDebug.LOG_TRACE);
		CommDebug.Trace("today");

		String rolled = "icas_" + new SimpleDateFormat("yyyyMMdd").format(new Date(yesterday)) + ".log";
		assertEquals("yesterday\n", Files.readString(logDir.resolve(rolled)));
		assertTrue(Files.readString(log).endsWith("\ttoday\n"));
	}
}
