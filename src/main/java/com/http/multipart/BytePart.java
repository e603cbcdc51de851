/*
 * PartSource over an in-memory byte array, stored without copying. The length is the array length,
 * and each openStream call returns a new stream from position zero, so the data can be read more
 * than once.
 */
package com.http.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 用于将字节数组视为文件部分
 */
public class BytePart implements PartSource {

    private final String contentType;
    private final byte[] bytes;

    public BytePart(String contentType, byte[] source) {
        this.contentType = contentType;
        this.bytes = source;
    }

    @Override
    public long getLength() {
        return bytes.length;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(bytes);
    }
}
