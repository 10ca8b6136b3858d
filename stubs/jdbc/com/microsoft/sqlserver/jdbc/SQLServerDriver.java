/*
 * Stand-in for the SQL Server JDBC driver, under the class name the code loads: no SQL Server can
 * be had here, so it accepts jdbc:sqlserver: addresses and hands on to in-memory H2 in
 * MODE=MSSQLServer.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.H2StandInDriver;

public class SQLServerDriver extends H2StandInDriver {

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public SQLServerDriver() {
		super("jdbc:sqlserver:", "MSSQLServer");
	}
}
