/*
 * A plain stand-in for the ICAS server, which can't be had here: just enough of it for the
 * client library to run against. It uses none of the library's classes.
 *
 * Start it from the project's root:   java stubs/IcasServer.java [--switch-over]
 *
 * It listens on 127.0.0.1, ports 2005 (AuthSV, GetSV), 2010 (ExecSV) and 2060 (SmtSV), and gives
 * one answer per connection. The CP accounts stand in stubs/cp_accounts.txt. A request's body is
 * PARAM= and the Base64 of the Blowfish CBC (zero IV, key of the CP in the CPID header) of
 * name=value&...; the answer's body is encrypted the same way. ExecSV (T methods) keeps a
 * request's parameters as one record of that CP, in memory until the stand-in stops; GetSV (G)
 * and SmtSV (S) answer the kept records of that CP whose fields match all the request's
 * parameters; AuthSV (A) answers error=0. Every answer carries SWITCH-OVER: N, or Y when started
 * with --switch-over.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IcasServer {

	// The stand-in's own error codes, outside the 100 to 199 that the client takes for its own.
	static final int UNKNOWN_CP = 9001;
	static final int WRONG_PASSWORD = 9002;
	static final int WRONG_METHOD = 9003;

	static final Charset EUC_KR = Charset.forName("EUC-KR");

	/** The first letter of the method that each URL takes. */
	static final Map<String, String> METHOD_LETTER = Map.of(
			"/icas/fc/AuthSV", "A", "/icas/fc/GetSV", "G", "/icas/fc/ExecSV", "T", "/icas/fc/SmtSV", "S");

	/** cp id to {password, key} */
	static final Map<String, String[]> accounts = new HashMap<>();

	/** cp id to the records that ExecSV kept for it */
	static final Map<String, List<Map<String, String>>> records = new HashMap<>();

	static String switchOver = "N";

	public static void main(String[] args) throws Exception {
		if (Arrays.asList(args).contains("--switch-over")) {
			switchOver = "Y";
		}
		for (String line : Files.readAllLines(Path.of("stubs", "cp_accounts.txt"))) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 3 && !fields[0].startsWith("#")) {
				accounts.put(fields[0], new String[] {fields[1], fields[2]});
			}
		}
		for (int port : new int[] {2005, 2010, 2060}) {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", port));
			new Thread(() -> serve(server)).start();
		}
		System.out.println("ICAS stand-in listening on 127.0.0.1:2005, 2010, 2060 (SWITCH-OVER: " + switchOver + ")");
	}

	static void serve(ServerSocket server) {
		while (true) {
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(10000);
				answer(socket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void answer(Socket socket) throws Exception {
		// Headers and body are ASCII (the body is Base64), so one char is one byte.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
		String path = in.readLine().split(" ")[1];
		String cpId = null;
		int length = 0;
		for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
			int colon = line.indexOf(':');
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (name.equalsIgnoreCase("CPID")) {
				cpId = value;
			} else if (name.equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(value);
			}
		}
		char[] body = new char[length];
		for (int read = 0; read < length; ) {
			int n = in.read(body, read, length - read);
			if (n < 0) {
				throw new IllegalStateException("request ended before its Content-Length");
			}
			read += n;
		}
		String param = new String(body).substring("PARAM=".length()).replace("%2B", "+");

		String[] account = accounts.get(cpId);
		String reply;
		if (account == null) {
			// With no key to encrypt with, the answer goes as it is.
			reply = "error=" + UNKNOWN_CP;
		} else {
			reply = encrypt(account[1], handle(cpId, account[0], path, decrypt(account[1], param)));
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.0 200 OK\r\nSWITCH-OVER: " + switchOver + "\r\n\r\n" + reply).getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** Answers one decrypted request, name=value&..., of a known CP. */
	static String handle(String cpId, String password, String path, String message) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : message.split("&")) {
			int equal = pair.indexOf('=');
			if (equal > 0) {
				params.put(pair.substring(0, equal), unescape(pair.substring(equal + 1)));
			}
		}
		String method = params.remove("method");
		params.remove("cpId");
		if (!password.equals(params.remove("cpPw"))) {
			return "error=" + WRONG_PASSWORD;
		}
		String letter = METHOD_LETTER.get(path);
		if (letter == null || method == null || !method.startsWith(letter)) {
			return "error=" + WRONG_METHOD;
		}
		StringBuilder reply = new StringBuilder("error=0");
		synchronized (records) {
			List<Map<String, String>> kept = records.computeIfAbsent(cpId, id -> new ArrayList<>());
			if (letter.equals("T")) {
				kept.add(params);
			} else if (!letter.equals("A")) {
				for (Map<String, String> record : kept) {
					if (record.entrySet().containsAll(params.entrySet())) {
						reply.append("|rs=");
						record.forEach((name, value) -> reply.append('|').append(name).append('=').append(escape(value)));
					}
				}
			}
		}
		return reply.toString();
	}

	/** Undoes the escapes %3D, %26, %20 and %25 of a request value, %25 last. */
	static String unescape(String value) {
		return value.replace("%3D", "=").replace("%26", "&").replace("%20", " ").replace("%25", "%");
	}

	/** Escapes = & space and % in an answer value, % first. */
	static String escape(String value) {
		return value.replace("%", "%25").replace(" ", "%20").replace("&", "%26").replace("=", "%3D");
	}

	static byte[] blowfish(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "Blowfish"), new IvParameterSpec(new byte[8]));
		return cipher.doFinal(data);
	}

	static String decrypt(String key, String base64) throws Exception {
		byte[] plain = blowfish(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(base64));
		int end = plain.length;
		while (end > 0 && plain[end - 1] == 0) {
			end--;
		}
		return new String(plain, 0, end, EUC_KR);
	}

	static String encrypt(String key, String text) throws Exception {
		byte[] bytes = text.getBytes(EUC_KR);
		// zero padding up to whole 8-byte blocks, as the client pads its own requests
		return Base64.getEncoder().encodeToString(blowfish(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(bytes, (bytes.length + 7) / 8 * 8)));
	}
}
