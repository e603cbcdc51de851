package com.http.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * 请求中一个部分的数据源。
 */
public interface PartSource {

    /**
     * 返回数据的长度
     */
    long getLength();

    /**
     * 返回数据的 Content-Type
     */
    String getContentType();

    /**
     * 返回用于读取数据的输入流
     */
    InputStream openStream() throws IOException;

}
