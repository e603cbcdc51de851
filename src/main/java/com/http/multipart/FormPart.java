package com.http.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 需要由特定部分实现类扩展的抽象类。
 * 该类包含构建消息所需的低级机制
 */
public abstract class FormPart {

    /**
     * These initialisers read string constants declared further down. That works only because
     * those are compile-time constants; a non-constant string there would still be null at this
     * point.
     */
    protected static final byte[] CRLF_BYTES = FormPart.CRLF.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] QUOTE_BYTES = FormPart.QUOTE.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] CHARSET_PREFIX_BYTES = FormPart.CHARSET_PREFIX.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] CONTENT_TRANSFER_ENCODING_BYTES = FormPart.CONTENT_TRANSFER_ENCODING_PREFIX.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] CONTENT_TYPE_BYTES = FormPart.CONTENT_TYPE_PREFIX.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] CONTENT_DISPOSITION_BYTES = FormPart.CONTENT_DISPOSITION_PREFIX.getBytes(StandardCharsets.US_ASCII);

    protected static final byte[] DOUBLE_DASH_BYTES = FormPart.DOUBLE_DASH.getBytes(StandardCharsets.US_ASCII);

    @Deprecated
    protected static final byte[] BOUNDARY_BYTES = FormPart.BOUNDARY.getBytes(StandardCharsets.US_ASCII);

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
        return BOUNDARY;
    }

    public abstract String getFieldName();

    public abstract String getContentType();

    public abstract String getTransferEncoding();

    public abstract String getFileName();

    public abstract String getCharSet();

    protected abstract long computeLength() throws IOException;

    protected abstract void writeBody(OutputStream out) throws IOException;

    /** The boundary writeAll is writing with; null means the default BOUNDARY. */
    private byte[] partBoundary;

    public boolean isRepeatable() {
        return true;
    }

    public FormPart() {
    }

    /**
     * Only ever written after a Content-Type value. A null charset writes nothing.
     */
    protected void writeCharset(OutputStream out) throws IOException {
        String charset = getCharSet();
        if (charset != null) {
            out.write(CHARSET_PREFIX_BYTES);
            out.write(charset.getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** Writes the part's opening boundary line: --boundary CRLF. */
    protected void writeBoundary(OutputStream out) throws IOException {
        out.write(DOUBLE_DASH_BYTES);
        out.write(getPartBoundary());
        out.write(CRLF_BYTES);
    }

    /**
     * A null content type leaves out the whole header, charset included.
     */
    protected void writeContentType(OutputStream out) throws IOException {
        String contentType = getContentType();
        if (contentType != null) {
            out.write(CONTENT_TYPE_BYTES);
            out.write(contentType.getBytes(StandardCharsets.US_ASCII));
            writeCharset(out);
            out.write(CRLF_BYTES);
        }
    }

    /**
     * Names are written as UTF-8 inside quotes without escaping, so they must not contain a double
     * quote or CRLF.
     */
    protected void writeContentDisposition(OutputStream out) throws IOException {
        out.write(CONTENT_DISPOSITION_BYTES);
        out.write(QUOTE_BYTES);
        out.write(getFieldName().getBytes(StandardCharsets.UTF_8));
        out.write(QUOTE_BYTES);
        writeFileName(out);
        out.write(CRLF_BYTES);
    }

    protected void writeTransferEncoding(OutputStream out) throws IOException {
        String transferEncoding = getTransferEncoding();
        if (transferEncoding != null) {
            out.write(CONTENT_TRANSFER_ENCODING_BYTES);
            out.write(transferEncoding.getBytes(StandardCharsets.US_ASCII));
            out.write(CRLF_BYTES);
        }
    }

    protected void writeFileName(OutputStream out) throws IOException {
        String fileName = getFileName();
        if (fileName != null) {
            out.write("; filename=".getBytes(StandardCharsets.US_ASCII));
            out.write(QUOTE_BYTES);
            out.write(fileName.getBytes(StandardCharsets.UTF_8));
            out.write(QUOTE_BYTES);
        }
    }

    /** Writes the whole part: boundary line, headers, empty line, body and the closing CRLF. */
    public void writeTo(OutputStream out) throws IOException {
        writeHeaders(out);
        writeBody(out);
        out.write(CRLF_BYTES);
    }

    /**
     * The empty line ends the headers. getLength renders this same method, so any change here also
     * changes the computed length.
     */
    private void writeHeaders(OutputStream out) throws IOException {
        writeBoundary(out);
        writeContentDisposition(out);
        writeContentType(out);
        writeTransferEncoding(out);
        out.write(CRLF_BYTES);
    }

    protected byte[] getPartBoundary() {
        return partBoundary != null ? partBoundary : BOUNDARY_BYTES;
    }

    /** Length of the whole part as writeTo writes it, or -1 if the body length is not known. */
    public long getLength() throws IOException {
        // Headers are rendered into memory with the boundary currently set. A 100-byte header
        // block and a 50-byte body give 152.
        long bodyLength = computeLength();
        if (bodyLength < 0) {
            return -1;
        }
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        writeHeaders(headers);
        return headers.size() + bodyLength + CRLF_BYTES.length;
    }

    @Override
    public String toString() {
        return getFieldName();
    }

    /**
     * Write all parts and the last boundary to an output stream.
     *
     * @param out The output stream
     * @param parts An array of part objects
     */
    public static void writeAll(OutputStream out, FormPart[] parts) throws IOException {
        writeAll(out, parts, BOUNDARY_BYTES);
    }

    /**
     * Write all parts and the last boundary to an output stream.
     *
     * @param out The output stream
     * @param parts An array of part objects
     * @param partBoundary the boundary bytes
     */
    public static void writeAll(OutputStream out, FormPart[] parts, byte[] partBoundary) throws IOException {
        // Each part keeps the boundary after this call. An empty array writes only the closing
        // line.
        for (FormPart part : parts) {
            part.partBoundary = partBoundary;
            part.writeTo(out);
        }
        // The closing delimiter is --boundary-- followed by CRLF.
        out.write(DOUBLE_DASH_BYTES);
        out.write(partBoundary);
        out.write(DOUBLE_DASH_BYTES);
        out.write(CRLF_BYTES);
    }

    /**
     * Gets the length of the multipart message including all parts.
     *
     * @param parts The parts.
     */
    public static long getTotalLength(FormPart[] parts) throws IOException {
        return getTotalLength(parts, BOUNDARY_BYTES);
    }

    /**
     * Gets the length of the multipart message including all parts.
     *
     * @param parts The parts.
     * @param partBoundary the boundary bytes
     */
    public static long getTotalLength(FormPart[] parts, byte[] partBoundary) throws IOException {
        // Must get the same boundary as writeAll, because each part's header length depends on it.
        // One unknown part length makes the total -1. An empty array gives 6 plus the boundary
        // length.
        long total = 0;
        for (FormPart part : parts) {
            part.partBoundary = partBoundary;
            long length = part.getLength();
            if (length < 0) {
                return -1;
            }
            total += length;
        }
        return total + DOUBLE_DASH_BYTES.length + partBoundary.length + DOUBLE_DASH_BYTES.length + CRLF_BYTES.length;
    }
}
