/*
 * Exception for Vault adapter failures; as a SecurityUtilsException subclass it is caught by
 * handlers for that type, and every constructor hands its arguments unchanged to the matching
 * parent constructor.
 */
package in.bravazo.genericmodules.securityutils.vaultadapter.exception;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

public class VaultAdapterException extends SecurityUtilsException {

	private static final long serialVersionUID = -2569186797183279176L;

	public VaultAdapterException(String message) {
		super(message);
	}

	public VaultAdapterException(String message, Throwable cause) {
		super(message, cause);
	}

	public VaultAdapterException(Throwable cause) {
		super(cause);
	}

	protected VaultAdapterException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
