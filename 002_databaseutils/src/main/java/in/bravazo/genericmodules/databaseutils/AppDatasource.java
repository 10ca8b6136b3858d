/*
 * Declares one contract for two ways of reaching a database: building and closing a Hibernate
 * SessionFactory from a configuration given as a File, a path String or a URL, and opening and
 * closing plain JDBC connections chosen by dbType.
 */
package in.bravazo.genericmodules.databaseutils;

import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.io.File;
import java.net.URL;
import java.sql.Connection;

import org.hibernate.SessionFactory;

public interface AppDatasource {

	public org.hibernate.SessionFactory DBConnectInitialized(File f)
			throws EORMException;

	public org.hibernate.SessionFactory DBConnectInitialized(String filepath)
			throws EORMException;

	public void DBConnectDestroyed(SessionFactory SessionFactoryapp)
			throws EORMException;

	public Connection getJDBCConnection(String connectionString,
			String userName, String password,
			JDBCDataSources.dbType dbType) throws EORMException;

	public void closeJDBCConnection(Connection conn) throws EORMException;

	public org.hibernate.SessionFactory DBConnectInitialized(
			URL url) throws EORMException;
}
