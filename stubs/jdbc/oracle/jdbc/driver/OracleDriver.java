/*
 * Stand-in for the Oracle JDBC driver, under the class name the code loads: no Oracle server can be
 * had here, so it accepts jdbc:oracle: addresses and hands on to in-memory H2 in MODE=Oracle.
 */
package oracle.jdbc.driver;

import java.sql.DriverManager;
import java.sql.SQLException;

import standin.H2StandInDriver;

public class OracleDriver extends H2StandInDriver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public OracleDriver() {
		super("jdbc:oracle:", "Oracle");
	}
}
