/*
 * Sends two small zip files through UploadUtil's form upload to a local JDK HttpServer, which
 * records the Content-Type header, the method and the body, then answers "ok" with the chosen
 * status. The upload callbacks store the message in finished or error. The assertions read those
 * fields right after upload returns, so they expect the callback to have run by then.
 */
package com.zallenex.record.upload.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zallenex.record.UploadUtil;
import com.zallenex.record.callback.SimpleUploadCallback;
import com.zallenex.record.upload.imp.data.UploadFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FormUploadBuilderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String contentType;
    private String body;
    private String finished;
    private String error;

    /**
     * A local server that records the request and answers with the given status.
     */
    private String startServer(final int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            // Recorded before the body is read, since the multipart boundary lives in this header.
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Reads until end of stream, so the whole multipart body is kept.
                for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            }
            // The method goes in front of the body after a newline, so one string checks both.
            body = exchange.getRequestMethod() + "\n" + bytes.toString("UTF-8");
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            // The status comes from the caller; the two-byte "ok" is sent either way.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void tearDown() {
        // server stays null if a test failed before startServer ran.
        if (server != null) server.stop(0);
    }

    private void upload(String url) throws Exception {
        // Each part's field name and file name are both taken from the file's name, which the body
        // checks look for.
        File a = tmp.newFile("BEH-a.txt.zip");
        Files.write(a.toPath(), "first-zip".getBytes(StandardCharsets.UTF_8));
        File b = tmp.newFile("FUN-b.txt.zip");
        Files.write(b.toPath(), "second-zip".getBytes(StandardCharsets.UTF_8));

        ((FormUploadBuilder) UploadUtil.initFormUpload().url(url))
                .addFiles(Arrays.asList(new UploadFile(a.getName(), a.getName(), a),
                        new UploadFile(b.getName(), b.getName(), b)))
                .fileUploadBuild()
                .upload(new SimpleUploadCallback() {
                    @Override
                    public void onFinish(String msg) {
                        finished = msg;
                    }

                    @Override
                    public void onError(String msg) {
                        error = msg;
                    }
                });
    }

    @Test
    public void sendsEveryFileAsAPartOfOneMultipartPost() throws Exception {
        upload(startServer(200));

        // The header is passed as the failure message, so a mismatch shows what arrived.
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body.startsWith("POST\n"));
        assertTrue(body.contains("name=\"BEH-a.txt.zip\"; filename=\"BEH-a.txt.zip\""));
        assertTrue(body.contains("first-zip"));
        assertTrue(body.contains("name=\"FUN-b.txt.zip\"; filename=\"FUN-b.txt.zip\""));
        assertTrue(body.contains("second-zip"));
        assertEquals("ok", finished);
        assertNull(error);
    }

    @Test
    public void serverErrorReportsOnError() throws Exception {
        upload(startServer(500));

        assertNull(finished);
        // The error message begins with the HTTP status code.
        assertTrue(error, error.startsWith("500"));
    }
}
