/*
 * FormPart that stores its field name, content type, charset, transfer encoding and optional file
 * name, and returns them from the abstract getters that FormPart uses to write headers. All of
 * these except the charset can be changed after construction. The file name starts null, so no
 * filename attribute is written until setFileName is called. Subclasses still supply the body and
 * its length.
 */
package com.http.multipart;

/**
 * 需要特定部件实现类扩展的抽象类。
 */
public abstract class NamedPart extends FormPart {

    private String name;
    private String contentType;
    /**
     * Set only by the constructor; null leaves out the charset suffix in Content-Type.
     */
    private final String charset;
    private String transferEncoding;
    private String fileName;

    /**
     * Constructor.
     *
     * @param name field name.
     * @param contentType content type.
     * @param charset character set.
     * @param transferEncoding content transfer encoding.
     */
    public NamedPart(String name, String contentType, String charset, String transferEncoding) {
        this.name = name;
        this.contentType = contentType;
        this.charset = charset;
        this.transferEncoding = transferEncoding;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFieldName() {
        return name;
    }

    public void setFieldName(String name) {
        this.name = name;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getCharSet() {
        return charset;
    }

    @Override
    public String getTransferEncoding() {
        return transferEncoding;
    }

    public void setTransferEncoding(String transferEncoding) {
        this.transferEncoding = transferEncoding;
    }
}
