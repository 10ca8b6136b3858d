/*
 * Implements AppDatasource for Hibernate only. The three DBConnectInitialized overloads build a
 * SessionFactory from a configuration given as a File, a URL or a path String, and
 * DBConnectDestroyed closes it. The String form checks that the path exists and is not a
 * directory, then delegates to the File form. Every call builds a new SessionFactory that the
 * caller owns and should pass back to DBConnectDestroyed. The JDBC methods do nothing here:
 * getJDBCConnection returns null and closeJDBCConnection ignores its argument.
 */
package in.bravazo.genericmodules.databaseutils;

import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.io.File;
import java.net.URL;
import java.sql.Connection;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.internal.util.config.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateDatasource implements AppDatasource {
	
	private static final Logger log = LoggerFactory.getLogger(HibernateDatasource.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#
	 * DBConnectInitialized(java.io.File)
	 */
	@Override
	public  SessionFactory DBConnectInitialized(File hibernatecfgxml)
			throws EORMException {
		SessionFactory SessionFactoryapp = null;
		// A null File fails here with NullPointerException before any configuration is read.
		log.info("Hibernate Configuration file location : "
				+ hibernatecfgxml.getAbsolutePath());
		try {
			SessionFactoryapp = new Configuration()
					.configure(hibernatecfgxml).buildSessionFactory();

			log.info("Database connection initialized for Application.");

		} catch (GenericJDBCException | ConfigurationException e) {
			throw new EORMException("Unable to build SessionFactoryapp"+e.getMessage(),e );

		}

		return SessionFactoryapp;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#
	 * DBConnectInitialized(java.net.URL)
	 */
	@Override
	public  SessionFactory DBConnectInitialized(URL hibernatecfgxml)
			throws EORMException {
		// Works the same as the File overload, but without the location log; the URL goes straight
		// to configure.
		SessionFactory SessionFactoryapp = null;
		
		try {
			SessionFactoryapp = new Configuration()
					.configure(hibernatecfgxml).buildSessionFactory();

			log.info("Database connection initialized for Application.");

		} catch (GenericJDBCException | ConfigurationException e) {
			throw new EORMException("Unable to build SessionFactoryapp"+e.getMessage(),e );

		}

		return SessionFactoryapp;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#
	 * DBConnectInitialized(java.lang.String)
	 */
	@Override
	public SessionFactory DBConnectInitialized(String hibernatecfgxml)
			throws EORMException {
		log.trace("File Location as String : "
				+ hibernatecfgxml);
		
		File cfgfile = new File(hibernatecfgxml);
		// exists is checked before isDirectory, so a missing path and a directory get different
		// messages. A relative path is resolved against the working directory, as the logged
		// absolute path shows.
		if(!cfgfile.exists()){
			log.error("Hibarnate Configuration file not found at location : "
					+ cfgfile.getAbsolutePath());
			throw new EORMException(
					"Hibarnate Configuration file not found at location : "
							+ cfgfile);
		}
		
		if(cfgfile.isDirectory()){
			throw new EORMException(
					"Hibarnate Configuration file can not be directory : "
							+ cfgfile);
		}
		
		return this.DBConnectInitialized(cfgfile);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#
	 * DBConnectDestroyed(org.hibernate.SessionFactory)
	 */
	@Override
	public void DBConnectDestroyed(SessionFactory SessionFactoryapp)
			throws EORMException {
		// A null factory is ignored, so this does nothing when nothing was initialized.
		if (null != SessionFactoryapp) {
			log.trace("Trying to close SessionFactoryapp");
			try {
			SessionFactoryapp.close();
			} catch (GenericJDBCException e) {
				log.warn("Unable to close SessionFactoryapp. Please clear/kill/destroy all the session from DB"+e.getMessage());
				throw new EORMException(e);
			}
			log.trace("Session factory closed for the Application");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#getJDBCConnection
	 * (java.lang.String, java.lang.String, java.lang.String,
	 * in.bravazo.genericmodules.databaseutils.JDBCDataSources.dbType)
	 */
	@Override
	public Connection getJDBCConnection(String connectionString, String userName,
			String password, JDBCDataSources.dbType dbType) throws EORMException {
		// This datasource hands out no JDBC connections, so callers always get null.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.bravazo.genericmodules.databaseutils.AppDatasource#closeJDBCConnection
	 * (java.sql.Connection)
	 */
	@Override
	public void closeJDBCConnection(Connection conn) throws EORMException {

	}
}
