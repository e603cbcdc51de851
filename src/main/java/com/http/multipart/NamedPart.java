package com.http.multipart;

/**
 * 需要特定部件实现类扩展的抽象类。
 */
public abstract class NamedPart extends FormPart {

    /**
     * Constructor.
     *
     * @param name field name.
     * @param contentType content type.
     * @param charset character set.
     * @param transferEncoding content transfer encoding.
     */
    public NamedPart(String name, String contentType, String charset, String transferEncoding) {
        throw new RuntimeException("Stub!");
    }

    public void setFileName(String fileName) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getFileName() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getFieldName() {
        throw new RuntimeException("Stub!");
    }

    public void setFieldName(String name) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getContentType() {
        throw new RuntimeException("Stub!");
    }

    public void setContentType(String contentType) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getTransferEncoding() {
        throw new RuntimeException("Stub!");
    }

    public void setTransferEncoding(String transferEncoding) {
        throw new RuntimeException("Stub!");
    }
}
