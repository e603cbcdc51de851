/*
 * PartSource backed by a file on disk, checked when constructed to be a readable regular file. The
 * content type is guessed from the file name, not from the contents. Each openStream call opens a
 * new FileInputStream, which the caller must close.
 */
package com.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * 使用文件作为数据源的部分。
 */
public class FilePart implements PartSource {

    private final File file;
    private final String fileName;

    /**
     * 创建新的FilePart.
     * @param fileName 文件的名称。
     * @param file 要使用的文件。
     */
    public FilePart(String fileName, File file) throws FileNotFoundException {
        // Directories and missing or unreadable files throw with the path. The check runs only
        // once, so a file deleted later reports length 0 and fails in openStream.
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
        // A null name falls back to the file's own name, which then drives the content-type guess.
        this.fileName = fileName != null ? fileName : file.getName();
    }

    /**
     * 创建一个新的FilePart
     * @param file 要使用的文件
     */
    public FilePart(File file) throws FileNotFoundException {
        this(file.getName(), file);
    }

    @Override
    public long getLength() {
        return file.length();
    }

    /**
     * 按文件名推断的 Content-Type，推断不出时为 application/octet-stream。
     */
    @Override
    public String getContentType() {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        return contentType != null ? contentType : "application/octet-stream";
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }

}
