/*
 * Reads files whole into byte arrays.
 */
package com.ixtefen.lr.etc.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads the whole file at path into memory.
     */
    public static byte[] readFileByBytes(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file. Only len bytes of each chunk are copied, so a short
            // last chunk adds no stale buffer bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }
}
