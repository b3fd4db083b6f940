/*
 * Converts between byte arrays and InputStreams: one wraps an array in a ByteArrayInputStream, the
 * other drains a stream into a new array.
 */
package com.fenlafen.locate.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：字节数组与字节流互转
 *
 */
public class ByteToInputStream {

    // 直接将byte[] 转成字节流
    public static final InputStream byte2Input(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    // 将字节流转成 byte[]
    public static final byte[] input2byte(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc;
        // Reads in 100-byte chunks until read returns -1 or 0; the stream is left open for the
        // caller to close.
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }
}
