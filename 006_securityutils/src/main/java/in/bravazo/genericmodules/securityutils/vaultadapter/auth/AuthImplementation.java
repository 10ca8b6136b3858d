/*
 * Authentication step with endpoint and body builders that return nothing and a token getter that
 * can throw VaultAdapterException.
 */
package in.bravazo.genericmodules.securityutils.vaultadapter.auth;

import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;

public interface AuthImplementation {

	public void buildAuthendpoint();

	public void buildBody();

	public String getXVaultToken() throws VaultAdapterException;
}
