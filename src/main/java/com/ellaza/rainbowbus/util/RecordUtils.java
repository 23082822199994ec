package com.ellaza.rainbowbus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects (the last line or station looked at, the last transfer plans) in
 * files of the app's data folder, one file a name.
 */
public class RecordUtils {

	static File file(String packageName, String name) {
		return new File("/data/data/" + packageName + "/files/" + name);
	}

	/** Saves the object under its class name, as the last one of its kind. */
	public static void save(Object record, String packageName) {
		if (record != null) {
			write(record, packageName, "record_" + record.getClass().getSimpleName());
		}
	}

	static void write(Object record, String packageName, String name) {
		File file = file(packageName, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream fileOut = new FileOutputStream(file)) {
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(record);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Object read(String packageName, String name) {
		File file = file(packageName, name);
		if (!file.exists()) {
			return null;
		}
		try (FileInputStream fileIn = new FileInputStream(file)) {
			ObjectInputStream in = new ObjectInputStream(fileIn);
			Object record = in.readObject();
			in.close();
			return record;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
