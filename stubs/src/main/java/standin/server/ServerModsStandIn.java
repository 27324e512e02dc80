// Stand-in for the servermods files API, not the real service: serves, on 127.0.0.1 only, the
// files it was given for each project, so the update check never leaves this machine.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpServer;

public class ServerModsStandIn {
	/**
	 * Starts the server. The file holds a JSON object: each project id with the JSON array of its
	 * files. GET /servermods/files?projectIds=N answers that array on one line.
	 */
	public static HttpServer start(File files, int port) throws IOException {
		final JSONObject projects = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(files.toPath()), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servermods/files", ex -> {
			String query = ex.getRequestURI().getQuery();
			String id = query != null && query.startsWith("projectIds=") ? query.substring(11) : "";
			Object list = projects.get(id);
			byte[] body = (list instanceof JSONArray ? ((JSONArray) list).toJSONString() : "[]").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.setExecutor(null);
		server.start();
		return server;
	}
}
