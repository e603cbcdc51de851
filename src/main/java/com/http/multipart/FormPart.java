package com.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 需要由特定部分实现类扩展的抽象类。
 * 该类包含构建消息所需的低级机制
 */
public abstract class FormPart {

    protected static final byte[] CRLF_BYTES = null;

    protected static final byte[] QUOTE_BYTES = null;

    protected static final byte[] CHARSET_PREFIX_BYTES = null;

    protected static final byte[] CONTENT_TRANSFER_ENCODING_BYTES = null;

    protected static final byte[] CONTENT_TYPE_BYTES = null;

    protected static final byte[] CONTENT_DISPOSITION_BYTES = null;

    protected static final byte[] DOUBLE_DASH_BYTES = null;

    @Deprecated
    protected static final byte[] BOUNDARY_BYTES = null;

    protected static final String QUOTE = "\"";

    protected static final String CRLF = "\r\n";

    protected static final String CONTENT_TRANSFER_ENCODING_PREFIX = "Content-Transfer-Encoding: ";

    @Deprecated
    protected static final String BOUNDARY = "----------------314159265358979323846";

    protected static final String CHARSET_PREFIX = "; charset=";

    protected static final String CONTENT_DISPOSITION_PREFIX = "Content-Disposition: form-data; name=";

    protected static final String DOUBLE_DASH = "--";

    protected static final String CONTENT_TYPE_PREFIX = "Content-Type: ";

    @Deprecated
    public static String getBoundary() {
        throw new RuntimeException("Stub!");
    }

    public abstract String getFieldName();

    public abstract String getContentType();

    public abstract String getTransferEncoding();

    public abstract String getFileName();

    protected abstract long computeLength() throws IOException;

    protected abstract void writeBody(OutputStream out) throws IOException;

    public boolean isRepeatable() {
        throw new RuntimeException("Stub!");
    }

    public FormPart() {
        throw new RuntimeException("Stub!");
    }

    protected void writeCharset(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected void writeHeader(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected void writeContentType(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected void writeContentDisposition(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected void writeTransferEncoding(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected void writeFileName(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    public void writeTo(OutputStream out) throws IOException {
        throw new RuntimeException("Stub!");
    }

    protected byte[] getHeaderBytes() {
        throw new RuntimeException("Stub!");
    }

    public long getLength() throws IOException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String toString() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Write all parts and the last boundary to an output stream.
     *
     * @param out The output stream
     * @param parts An array of part objects
     */
    public static void writeAll(OutputStream out, FormPart[] parts) throws IOException {
        throw new RuntimeException("Stub!");
    }

    /**
     * Write all parts and the last boundary to an output stream.
     *
     * @param out The output stream
     * @param parts An array of part objects
     * @param partBoundary the boundary bytes
     */
    public static void writeAll(OutputStream out, FormPart[] parts, byte[] partBoundary) throws IOException {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets the length of the multipart message including all parts.
     *
     * @param parts The parts.
     */
    public static long getTotalLength(FormPart[] parts) throws IOException {
        throw new RuntimeException("Stub!");
    }

    /**
     * Gets the length of the multipart message including all parts.
     *
     * @param parts The parts.
     * @param partBoundary the boundary bytes
     */
    public static long getTotalLength(FormPart[] parts, byte[] partBoundary) throws IOException {
        throw new RuntimeException("Stub!");
    }
}
