/*
 * Stand-in for a HashiCorp Vault server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps secrets in memory and speaks the part of the Vault API that the adapter
 * uses. AppRole login with one role id and secret id; every other request needs a token it issued
 * (403 otherwise). KV v1 mounts: GET, POST (replaces all pairs), LIST (GET ?list=true) and DELETE on
 * /v1/<mount>/<path>. KV v2 mounts: GET and POST on /v1/<mount>/data/<path>, each POST a new
 * version; LIST and DELETE (all versions) on /v1/<mount>/metadata/<path>. A path with nothing
 * stored answers 404 {"errors":[]}. Test code only.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VaultStandIn {

	private static final ObjectMapper mapper = new ObjectMapper();

	private final HttpServer server;
	private final String roleId;
	private final String secretId;
	private final Set<String> kv1Mounts;
	private final Set<String> kv2Mounts;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** The versions of each secret, keyed by mount + "/" + path; a KV v1 secret keeps one. */
	private final Map<String, List<JsonNode>> secrets = new ConcurrentHashMap<>();

	/**
	 * Starts serving on 127.0.0.1 at the port, 0 for any free one.
	 */
	public VaultStandIn(int port, String roleId, String secretId, Set<String> kv1Mounts, Set<String> kv2Mounts)
			throws IOException {
		this.roleId = roleId;
		this.secretId = secretId;
		this.kv1Mounts = kv1Mounts;
		this.kv2Mounts = kv2Mounts;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v1/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				reply(exchange, 400, errors(e.toString()));
			}
		});
		server.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/v1/".length()).replaceAll("/+$", "");
		String method = exchange.getRequestMethod();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (path.equals("auth/approle/login") && method.equals("POST")) {
			JsonNode login = mapper.readTree(body);
			if (!roleId.equals(login.path("role_id").asText()) || !secretId.equals(login.path("secret_id").asText())) {
				reply(exchange, 400, errors("invalid role or secret ID"));
				return;
			}
			String token = "s." + UUID.randomUUID();
			tokens.add(token);
			reply(exchange, 200, mapper.createObjectNode().set("auth", mapper.createObjectNode().put("client_token", token)));
			return;
		}
		if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-Vault-Token")))) {
			reply(exchange, 403, errors("permission denied"));
			return;
		}
		String mount = path.split("/")[0];
		String rest = path.substring(mount.length()).replaceAll("^/", "");
		boolean list = method.equals("GET") && "list=true".equals(exchange.getRequestURI().getQuery());
		if (kv1Mounts.contains(mount)) {
			String key = mount + "/" + rest;
			if (list) {
				listKeys(exchange, key);
			} else if (method.equals("GET")) {
				readLatest(exchange, key, false);
			} else if (method.equals("POST")) {
				secrets.put(key, new ArrayList<>(List.of(mapper.readTree(body))));
				reply(exchange, 204, null);
			} else if (method.equals("DELETE")) {
				secrets.remove(key);
				reply(exchange, 204, null);
			} else {
				reply(exchange, 405, errors("unsupported method"));
			}
		} else if (kv2Mounts.contains(mount) && rest.startsWith("data/")) {
			String key = mount + "/" + rest.substring("data/".length());
			if (method.equals("GET") && !list) {
				readLatest(exchange, key, true);
			} else if (method.equals("POST")) {
				List<JsonNode> versions = secrets.computeIfAbsent(key, k -> new ArrayList<>());
				versions.add(mapper.readTree(body).path("data"));
				reply(exchange, 200, mapper.createObjectNode().set("data",
						mapper.createObjectNode().put("version", versions.size())));
			} else {
				reply(exchange, 405, errors("unsupported method"));
			}
		} else if (kv2Mounts.contains(mount) && (rest + "/").startsWith("metadata/")) {
			String key = mount + "/" + rest.replaceAll("^metadata/?", "");
			if (list) {
				listKeys(exchange, key);
			} else if (method.equals("DELETE")) {
				secrets.remove(key);
				reply(exchange, 204, null);
			} else {
				reply(exchange, 405, errors("unsupported method"));
			}
		} else {
			reply(exchange, 404, errors());
		}
	}

	private void readLatest(HttpExchange exchange, String key, boolean versioned) throws IOException {
		List<JsonNode> versions = secrets.get(key);
		if (versions == null) {
			reply(exchange, 404, errors());
			return;
		}
		JsonNode latest = versions.get(versions.size() - 1);
		JsonNode data = versioned ? mapper.createObjectNode().<ObjectNode>set("data", latest).set("metadata",
				mapper.createObjectNode().put("version", versions.size())) : latest;
		reply(exchange, 200, mapper.createObjectNode().set("data", data));
	}

	/**
	 * The names directly under the path, a name with more below it ending in "/".
	 */
	private void listKeys(HttpExchange exchange, String key) throws IOException {
		String prefix = key.endsWith("/") ? key : key + "/";
		Set<String> names = new TreeSet<>();
		for (String stored : secrets.keySet()) {
			if (stored.startsWith(prefix)) {
				String below = stored.substring(prefix.length());
				names.add(below.contains("/") ? below.substring(0, below.indexOf('/') + 1) : below);
			}
		}
		if (names.isEmpty()) {
			reply(exchange, 404, errors());
			return;
		}
		ArrayNode keys = mapper.createArrayNode();
		names.forEach(keys::add);
		reply(exchange, 200, mapper.createObjectNode().set("data", mapper.createObjectNode().set("keys", keys)));
	}

	private static ObjectNode errors(String... messages) {
		ArrayNode errors = mapper.createArrayNode();
		for (String message : messages) {
			errors.add(message);
		}
		return mapper.createObjectNode().set("errors", errors);
	}

	private static void reply(HttpExchange exchange, int status, JsonNode body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
