package com.evdeto.vatly;

import com.evdeto.vatly.helper.GlobalVariables;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs stubs/server.py on a free port of this machine and points the app's settings at it. */
final class StandInServer implements AutoCloseable {

	/** What the server printed (request log and posted statuses). */
	final List<String> output = new CopyOnWriteArrayList<>();
	private final Process process;

	StandInServer() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("serving on")) {
			output.add(line);
		}
		if (line == null) {
			throw new IllegalStateException("stubs/server.py did not start: " + output);
		}
		Thread reader = new Thread(() -> {
			try {
				for (String next; (next = out.readLine()) != null;) {
					output.add(next);
				}
			} catch (Exception e) {
				// the server has stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
		GlobalVariables.URL_SERVICE = "http://127.0.0.1:" + port + "/";
		GlobalVariables.URL_TWITTER = GlobalVariables.URL_SERVICE + "twitter/";
	}

	@Override
	public void close() {
		process.destroy();
	}
}
