package com.http.multipart;

import java.io.InputStream;

/**
 * 用于将字节数组视为文件部分
 */
public class BytePart implements PartSource {

    public BytePart(String contentType, byte[] source) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public long getLength() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getContentType() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public InputStream openStream() {
        throw new RuntimeException("Stub!");
    }
}
