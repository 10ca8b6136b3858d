package in.bravazo.genericmodules.commons;

import in.bravazo.genericmodules.commons.exception.CommonsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A java.util.Properties that reads and writes files directly, reporting I/O failures as
 * CommonsException.
 */
public class Properties extends java.util.Properties {

	private static final long serialVersionUID = -6313180512297385410L;

	/**
	 * Writes all properties to the file, replacing its content.
	 */
	public void store(File file, String comments) throws CommonsException {
		try (OutputStream out = new FileOutputStream(file)) {
			store(out, comments);
		} catch (IOException e) {
			throw new CommonsException("Unable to store properties to " + file.getAbsolutePath(), e);
		}
	}

	/**
	 * Reads the properties held in the file.
	 */
	public static Properties loadProperties(File file) throws CommonsException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new CommonsException("Unable to load properties from " + file.getAbsolutePath(), e);
		}
		return properties;
	}
}
