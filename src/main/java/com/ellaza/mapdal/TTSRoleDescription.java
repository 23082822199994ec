package com.ellaza.mapdal;

/**
 * One voice of the TTS engine: its id, shown name and voice file (null for the built-in voice).
 */
public class TTSRoleDescription {
	public int id;
	public String name;
	public String fileName;
	public int flags;

	public TTSRoleDescription(int id, String name, String fileName, int flags) {
		this.id = id;
		this.name = name;
		this.fileName = fileName;
		this.flags = flags;
	}
}
