/*
 * Implements AppDatasource for plain JDBC: getJDBCConnection loads the driver class for the chosen
 * dbType and opens a connection through DriverManager, and closeJDBCConnection closes it. The
 * Hibernate methods do nothing and return null. The class holds no state, and DatabaseDAO creates
 * a new instance for each call.
 */
package in.bravazo.genericmodules.databaseutils;

import in.bravazo.genericmodules.commons.StringUtils;
import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JDBCDataSources implements AppDatasource {
	
	/**
	 * Selects which driver class is loaded and whether a separate user and password are required.
	 */
	public enum dbType {
		Oracle, MySql, SqlServer
	};
	
	private static final Logger log = LoggerFactory.getLogger(JDBCDataSources.class);

	@Override
	public Connection getJDBCConnection(String connectionString, String userName,
			String password, dbType dbType1) throws EORMException {

		if (dbType1 == null || StringUtils.isEmpty(connectionString)) {
			throw new EORMException("DB Type or Connection String missing");
		}
		Connection conn = null;
		try {
			if (dbType1.equals(dbType.Oracle)) {
				// Oracle and MySql need both a user name and a password; an empty one is rejected
				// before any driver is loaded.
				if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
					throw new EORMException("Credentials are missing");
				}
				Class.forName("oracle.jdbc.driver.OracleDriver");
				conn = DriverManager.getConnection(connectionString,userName, password);
			} else if (dbType1.equals(dbType.MySql)) { 
				if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
					throw new EORMException("Credentials are missing");
				}
				Class.forName("com.mysql.cj.jdbc.Driver");
				conn = DriverManager.getConnection(connectionString,userName, password);
			} else if (dbType1.equals(dbType.SqlServer)) {
				// SQL Server credentials are expected inside the connection string
				Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
				conn=DriverManager.getConnection(connectionString);
			} else {
				throw new EORMException("Unsupported DB type " + dbType1);
			}
		} catch (SQLException | ClassNotFoundException e) {
			// A driver class missing from the classpath and a failed connection are both wrapped
			// in EORMException.
			throw new EORMException(e);
		}
		return conn;

	}

	@Override
	public void closeJDBCConnection(Connection conn) throws EORMException {
		if (conn != null) {
			try {
				// An already closed connection only produces a warning; close is still called,
				// which JDBC treats as a no-op on a closed connection.
				if (conn.isClosed()) {
					log.warn("Trying to close preclosed connection " + conn.toString());
				}
				conn.close();
			} catch (SQLException e) {
				throw new EORMException("Unable to close DB Connection " + conn.toString(), e);

			}
		}
	}

	@Override
	public SessionFactory DBConnectInitialized(File f) throws EORMException {
		return null;
	}

	@Override
	public void DBConnectDestroyed(SessionFactory SessionFactoryapp) throws EORMException {
		
	}

	@Override
	public SessionFactory DBConnectInitialized(String filepath) throws EORMException {
		return null;
	}
	
	@Override
	public SessionFactory DBConnectInitialized(URL url) throws EORMException {
		return null;
	}
}
