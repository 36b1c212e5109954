package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the MRGS service, kept in its folder of the app's private storage.
 */
public final class CornerFamilies {
    private CornerFamilies() {
    }

    /**
     * The service's folder with a trailing '/', created when missing.
     */
    public static String getStorageDir() {
        File dir = new File(MRGService.getAppContext().getFilesDir(), "MRGService");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The app's private files folder with a trailing '/'.
     */
    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * The folder the push token file is kept in: the service's folder.
     */
    public static String getTokenDir() {
        return getStorageDir();
    }

    /**
     * A name without a leading '/' is a file of the service's folder.
     */
    private static File resolve(String fileName) {
        return fileName.startsWith("/") ? new File(fileName) : new File(getStorageDir(), fileName);
    }

    /**
     * The file's bytes, or null when it is missing or can't be read.
     */
    public static byte[] readFile(String fileName) {
        File file = resolve(fileName);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return data;
        } catch (IOException e) {
            MRGSLog.error("Couldn't read " + file, e);
            return null;
        }
    }

    /**
     * Replaces the file's contents; a failure is logged.
     */
    public static void writeFile(String fileName, byte[] data) {
        File file = resolve(fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            MRGSLog.error("Couldn't write " + file, e);
        }
    }
}
