/*
 * Decodes with Android's default Base64 flags and rethrows the decoder's IllegalArgumentException
 * as IOException, keeping its message and cause, so callers deal with one checked exception.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 解码，非法输入抛 IOException
 */
public class MyBase64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
