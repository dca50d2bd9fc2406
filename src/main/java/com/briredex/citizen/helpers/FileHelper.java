/*
 * Reads and writes whole files as byte arrays and saves reading photos as JPEG files under an ocr
 * folder in the app's files directory. Every stream is closed by try-with-resources, also when a
 * write or read throws.
 */
package com.briredex.citizen.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in the app's private storage.
 */
public class FileHelper {

    public static void writeToFile(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static byte[] readFromFile(File file) throws IOException {
        // The size is taken once up front; an empty file gives an empty array and the loop does
        // not run.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked, so the loop goes on from the offset
                // reached; -1 before the array is full means the file got shorter.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                read += n;
            }
        }
        return data;
    }

    /**
     * Stores the photo of a meter reading as a JPEG and returns its path, or null when the bitmap
     * could not be written.
     */
    public static String storeOCRImage(Context context, Bitmap image, long serverMeterId) throws IOException {
        File dir = new File(context.getFilesDir(), "ocr");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // Named by meter id and time, so meter 42 saved at 123456 ms gives 42_123456.jpg. Photos
        // of one meter only share a name when taken in the same millisecond.
        File file = new File(dir, serverMeterId + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!image.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }
}
