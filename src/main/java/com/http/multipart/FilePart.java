package com.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 使用文件作为数据源的部分。
 */
public class FilePart implements PartSource {

    /**
     * 创建新的FilePart.
     * @param fileName 文件的名称。
     * @param file 要使用的文件。
     */
    public FilePart(String fileName, File file) throws FileNotFoundException {
        throw new RuntimeException("Stub!");
    }

    /**
     * 创建一个新的FilePart
     * @param file 要使用的文件
     */
    public FilePart(File file) throws FileNotFoundException {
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
    public InputStream openStream() throws IOException {
        throw new RuntimeException("Stub!");
    }

}
