/*
 * Copies each path in files into one new archive at zipFile through a 2048-byte buffer, one entry
 * per file. Any IOException stops the whole run: the stack trace is printed and nothing is thrown
 * to the caller.
 */
package com.cyreto.generalclasses;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the given files (each under its own name) into one zip archive.
 */
public class Compress {

	private static final int BUFFER = 2048;

	private String[] files;
	private String zipFile;

	public Compress(String[] files, String zipFile) {
		this.files = files;
		this.zipFile = zipFile;
	}

	public void zip() {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			byte[] data = new byte[BUFFER];
			for (String path : files) {
				try (BufferedInputStream origin = new BufferedInputStream(new FileInputStream(path), BUFFER)) {
					// The entry name drops the directories, so /a/x.txt and /b/x.txt both become
					// x.txt; ZipOutputStream rejects the second with a ZipException, which ends
					// the archive there.
					out.putNextEntry(new ZipEntry(new File(path).getName()));
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
					origin.close();
					out.closeEntry();
				}
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
