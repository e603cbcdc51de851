/*
 * Checks that FormPart.writeAll lays out a multipart form body (boundary lines, part headers,
 * bodies and the closing delimiter) and that getTotalLength predicts its exact byte count.
 * SourcePart adapts a PartSource to NamedPart, taking the content type and length from the source
 * and streaming its bytes as the body.
 */
package com.http.multipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FormPartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A caller's part over a PartSource. */
    static class SourcePart extends NamedPart {
        final PartSource source;

        /**
         * The content type comes from the source; a null fileName leaves the filename attribute
         * out of Content-Disposition, as the note part shows.
         */
        SourcePart(String name, String fileName, PartSource source, String charset, String encoding) {
            super(name, source.getContentType(), charset, encoding);
            this.source = source;
            setFileName(fileName);
        }

        @Override
        protected long computeLength() {
            return source.getLength();
        }

        @Override
        protected void writeBody(OutputStream out) throws IOException {
            // try-with-resources closes the source's stream once its bytes are copied.
            try (InputStream in = source.openStream()) {
                in.transferTo(out);
            }
        }
    }

    @Test
    public void writesTwoPartBodyOfTheMeasuredLength() throws Exception {
        File file = tmp.newFile("voice.dat");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        FormPart[] parts = {
                new SourcePart("note", null, new BytePart("text/plain", "hello".getBytes()), "UTF-8", "8bit"),
                new SourcePart("voice", "voice.dat", new FilePart(file), null, "binary")};
        byte[] boundary = "xyz".getBytes(StandardCharsets.US_ASCII);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FormPart.writeAll(out, parts, boundary);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(("--xyz\r\n"
                + "Content-Disposition: form-data; name=\"note\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n"
                + "hello\r\n"
                + "--xyz\r\n"
                + "Content-Disposition: form-data; name=\"voice\"; filename=\"voice.dat\"\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        expected.write(new byte[] {1, 2, 3});
        // Each body is followed by CRLF, and the last boundary ends with two dashes.
        expected.write("\r\n--xyz--\r\n".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(expected.toByteArray(), out.toByteArray());
        // Comparing against the bytes actually written keeps the length computation and the writer
        // in step.
        assertEquals(out.size(), FormPart.getTotalLength(parts, boundary));
    }
}
