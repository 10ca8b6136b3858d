/*
 * Stand-in, not a real database driver: Oracle and SQL Server servers can't be had here, so the
 * drivers under their class names hand every connection on to an in-memory H2 database running in
 * the matching compatibility mode. Test code only.
 */
package standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class H2StandInDriver implements Driver {

	private final String urlPrefix;
	private final String h2Mode;

	protected H2StandInDriver(String urlPrefix, String h2Mode) {
		this.urlPrefix = urlPrefix;
		this.h2Mode = h2Mode;
	}

	/**
	 * Each address (up to its first ';') names its own in-memory H2 database, kept until the JVM
	 * ends. The credentials given are H2's: the first connection sets them.
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.split(";")[0].substring(urlPrefix.length()).replaceAll("\\W", "_");
		return new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";MODE=" + h2Mode + ";DB_CLOSE_DELAY=-1", info);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(urlPrefix);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
