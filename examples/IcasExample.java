/*
 * Example: the four ICAS calls, each through call() with no arguments, against the stand-in of
 * stubs/ (start it first: java stubs/IcasServer.java). Run from the project's root after the build:
 *
 *   java -Djdk.net.hosts.file=stubs/hosts -cp "target/classes:target/dependency/*" examples/IcasExample.java
 */
import calsaNia.AuthICAS;
import calsaNia.ExecICAS;
import calsaNia.GetICAS;
import calsaNia.SmtICAS;
import calsaNia.common.CommPair;
import calsaNia.common.CommRecord;

import java.io.File;

public class IcasExample {

	/**
	 * The same CP id, password and key go to all four constructors below, so every call is made as
	 * one CP.
	 */
	static final String CP_ID = "CP0001";
	static final String CP_PW = "cp0001pw";
	static final String CP_KEY = "0123456789abcdef";

	public static void main(String[] args) {
		// mkdirs ignores its result, so an existing directory is fine; only the ExecICAS calls are
		// given this log path.
		File logDir = new File("target/example-log");
		logDir.mkdirs();

		String[] items = {"pen", "book"};
		// Each item gets its own ExecICAS with a TSaveItem method and a record of USER_ID and
		// ITEM.
		for (int i = 0; i < items.length; i++) {
			CommRecord record = new CommRecord();
			record.addValue("USER_ID", "kim");
			record.addValue("ITEM", items[i]);
			ExecICAS exec = new ExecICAS(CP_ID, CP_PW, CP_KEY);
			exec.setLogPath(logDir.getPath());
			exec.addMethod("TSaveItem");
			exec.addParam(record);
			System.out.println("ExecICAS: " + exec.call());
		}

		// This one record is passed as the parameter of the Get, Auth and Smt calls below.
		CommRecord user = new CommRecord();
		user.addValue("USER_ID", "kim");

		GetICAS get = new GetICAS(CP_ID, CP_PW, CP_KEY);
		get.addMethod("GGetItems");
		get.addParam(user);
		System.out.println("GetICAS: " + get.call());
		// vcRetVal may be null after call(), so the loop checks it first; each element is taken to
		// be a CommRecord.
		for (int i = 0; get.vcRetVal != null && i < get.vcRetVal.size(); i++) {
			CommRecord record = (CommRecord) get.vcRetVal.elementAt(i);
			StringBuffer fields = new StringBuffer("  record " + i + ":");
			for (CommPair pair = record.first(); record.hasMore(); pair = record.next()) {
				fields.append(" ").append(pair.name).append("=").append(pair.value);
			}
			System.out.println(fields);
		}

		AuthICAS auth = new AuthICAS(CP_ID, CP_PW, CP_KEY);
		auth.addMethod("ACheckUser");
		auth.addParam(user);
		System.out.println("AuthICAS: " + auth.call());

		SmtICAS smt = new SmtICAS(CP_ID, CP_PW, CP_KEY);
		smt.addMethod("SGetItems");
		smt.addParam(user);
		// A null vcRetVal is reported as 0 records.
		System.out.println("SmtICAS: " + smt.call() + " (" + (smt.vcRetVal == null ? 0 : smt.vcRetVal.size()) + " records)");
	}
}
