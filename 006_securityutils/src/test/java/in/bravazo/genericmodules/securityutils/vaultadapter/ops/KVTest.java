/*
 * Runs the KV v1 and v2 clients against a local Vault HTTP server, started once for the class and
 * stopped after it. Every request logs in by AppRole. The same sequence of writes, removals, lists
 * and deletes must give the same results on both versions. A wrong secret id must fail at login.
 */
package in.bravazo.genericmodules.securityutils.vaultadapter.ops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in.bravazo.genericmodules.commons.MapUtils;
import in.bravazo.genericmodules.securityutils.vaultadapter.auth.AppRoleAuth;
import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;
import in.bravazo.genericmodules.securityutils.vaultadapter.utils.VaultHTTPExecutor;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.VaultStandIn;

class KVTest {

	private static VaultStandIn vault;

	/** The stand-in listens on 127.0.0.1 at the port VAULT_STANDIN_PORT, by default any free one. */
	@BeforeAll
	static void startVault() throws Exception {
		// The environment variable wins over the system property; the default 0 lets the server
		// pick any free port.
		String port = System.getenv().getOrDefault("VAULT_STANDIN_PORT", System.getProperty("VAULT_STANDIN_PORT", "0"));
		vault = new VaultStandIn(Integer.parseInt(port), "role", "secret", Set.of("kv1"), Set.of("kv2"));
	}

	@AfterAll
	static void stopVault() {
		vault.stop();
	}

	private static VaultHTTPExecutor executor(String secretId) {
		return new VaultHTTPExecutor(vault.getAddress(), new AppRoleAuth(vault.getAddress(), "role", secretId));
	}

	@ParameterizedTest
	@ValueSource(ints = { 1, 2 })
	void keepsSecretsThroughAppRoleLogin(int version) throws VaultAdapterException {
		// The mount and the paths below mix leading and trailing slashes, yet the checks expect
		// all of them to reach the same secret app/db.
		KV kv = version == 1 ? new KVv1(executor("secret"), "/kv1/") : new KVv2(executor("secret"), "kv2");
		kv.addorupdateKeyValues("/app/db/", "user", "ann");
		// The server replaces all pairs on each write, yet the next check expects user, host and
		// password together, so each add must carry earlier pairs along.
		kv.addorupdateKeyValues("app/db", Map.of("password", "p1", "host", "h"));
		kv.addorupdateKeyValues("app/db", "password", "p2");
		assertEquals(MapUtils.mapAsJsonNode(Map.of("host", "h", "password", "p2", "user", "ann")), kv.getKeyValues("app/db"));
		kv.removeKeyValues("app/db", "host");
		assertEquals(MapUtils.mapAsJsonNode(Map.of("password", "p2", "user", "ann")), kv.getKeyValues("app/db"));
		kv.addorupdateKeyValues("app/web", "k", "v");
		// The server lists names under the path in sorted order; app has more below it, so the
		// root lists it as "app/".
		assertEquals("[\"db\",\"web\"]", kv.listKeys("app").toString());
		assertEquals("[\"app/\"]", kv.listKeys("/").toString());
		// A path with nothing stored answers 404, which the client is expected to give as null.
		assertNull(kv.listKeys("never/written"));
		kv.deleteSecretPath("app/db");
		assertNull(kv.getKeyValues("app/db"));
		assertNull(kv.getKeyValues("never/written"));
		assertNull(kv.removeKeyValues("never/written", "k"));
	}

	@Test
	void refusesALoginWithAWrongSecretId() {
		// The server answers the login with 400, so AppRoleAuth throws before the KV request is
		// sent.
		assertThrows(VaultAdapterException.class, () -> new KVv1(executor("wrong"), "kv1").getKeyValues("app"));
	}
}
