// Stands in for the app's server (which cannot be had): file uploads, the behaviour-log upload and the files under /files/ (EPUBs built from the books' text, covers, audio, video).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.State.num;
import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * Uploads are kept (state list "uploads": rel, path, userId, table, fileName; bytes in State.files) and
 * served back; book files are small real EPUBs made from the chapters' text, covers plain PNGs, audio
 * chapters silent WAVs of the chapter's length.
 */
class FileRoutes {

    static void register(StubServer s) {
        State st = s.state;

        StubServer.Handler upload = r -> {
            JsonObject u = s.user(r);
            if (!str(u, "id").equals(r.param("userId"))) {
                return fail(403, "只能上传到自己的账号");
            }
            JsonArray out = new JsonArray();
            for (StubServer.Part p : r.parts()) {
                if (p.filename == null) {
                    continue;
                }
                String rel = st.newId("att");
                String name = p.filename.replaceAll("[/\\\\]", "_");
                JsonObject up = new JsonObject();
                up.addProperty("rel", rel);
                up.addProperty("path", "upload/" + rel + "/" + name);
                up.addProperty("userId", str(u, "id"));
                up.addProperty("table", r.param("tableName") == null ? "" : r.param("tableName"));
                up.addProperty("part", p.name);
                up.addProperty("fileName", name);
                up.addProperty("size", p.bytes.length);
                up.addProperty("createTime", System.currentTimeMillis());
                st.list("uploads").add(up);
                st.files.put(str(up, "path"), p.bytes);
                JsonObject d = new JsonObject();
                d.addProperty("rel", rel);
                d.addProperty("href", StubServer.fileUrl(r, str(up, "path")));
                d.addProperty("templated", "false");
                out.add(d);
            }
            return out;
        };
        s.on("POST /rest/upload/values/{userId}", upload);
        s.on("POST /rest/upload/values/{userId}/{tableName}", upload);

        // zipped behaviour logs (com.zallenex.record)
        s.on("POST /rest/upload/behaviorLog", r -> {
            JsonObject u = s.optUser(r);
            int n = 0;
            for (StubServer.Part p : r.parts()) {
                if (p.filename != null) {
                    JsonObject log = new JsonObject();
                    log.addProperty("fileName", p.filename);
                    log.addProperty("size", p.bytes.length);
                    log.addProperty("userId", u == null ? "" : str(u, "id"));
                    log.addProperty("createTime", System.currentTimeMillis());
                    st.list("behaviorLogs").add(log);
                    n++;
                }
            }
            if (n == 0) {
                return fail(400, "没有日志文件");
            }
            JsonObject o = ok();
            o.addProperty("data", n);
            return o;
        });

        s.on("GET /files/upload/{rel}/{name}", r -> {
            byte[] data = st.files.get("upload/" + r.param("rel") + "/" + r.param("name"));
            if (data == null) {
                throw new StubServer.Refused(404, fail(404, "文件不存在"));
            }
            return new StubServer.Bytes(type(r.param("name")), data);
        });

        s.on("GET /files/cover/{name}", r -> new StubServer.Bytes("image/png", png(r.param("name"), 120, 160)));

        s.on("GET /files/book/{name}", r -> {
            JsonObject b = st.find("books", "id", r.param("name").replace(".epub", ""));
            if (b == null) {
                throw new StubServer.Refused(404, fail(404, "书籍不存在"));
            }
            return new StubServer.Bytes("application/epub+zip", epub(b));
        });

        s.on("GET /files/audio/{audioId}/{name}", r -> {
            JsonObject a = st.find("audioBooks", "audioListenId", r.param("audioId"));
            String contentId = r.param("name").replace(".wav", "");
            if (a != null) {
                for (JsonElement e : a.getAsJsonArray("chapters")) {
                    if (str(e.getAsJsonObject(), "contentId").equals(contentId)) {
                        return new StubServer.Bytes("audio/wav", wav((int) num(e.getAsJsonObject(), "seconds", 1)));
                    }
                }
            }
            throw new StubServer.Refused(404, fail(404, "音频不存在"));
        });

        s.on("GET /files/video/{name}", r -> {
            if (st.find("videos", "videoUrl", "video/" + r.param("name")) == null) {
                throw new StubServer.Refused(404, fail(404, "视频不存在"));
            }
            // an "ftyp" box only: a tiny placeholder file
            byte[] box = new byte[24];
            ByteBuffer.wrap(box).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                    .put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
            return new StubServer.Bytes("video/mp4", box);
        });
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return n.endsWith(".txt") ? "text/plain;charset=UTF-8" : "application/octet-stream";
    }

    /** An EPUB 2 of the book: one XHTML file per chapter, an NCX table of contents and a cover. */
    static byte[] epub(JsonObject b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry m = new ZipEntry("mimetype");
            m.setMethod(ZipEntry.STORED);
            m.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            m.setCrc(crc.getValue());
            zip.putNextEntry(m);
            zip.write(mime);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile "
                    + "full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            StringBuilder nav = new StringBuilder();
            JsonArray chapters = b.getAsJsonArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                JsonObject c = chapters.get(i).getAsJsonObject();
                String file = "chap" + (i + 1) + ".xhtml";
                StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\">"
                        + "<head><title>" + esc(str(c, "title")) + "</title></head><body><h2>" + esc(str(c, "title")) + "</h2>");
                for (String para : str(c, "text").split("\n")) {
                    html.append("<p>").append(esc(para)).append("</p>");
                }
                put(zip, "OEBPS/" + file, html.append("</body></html>").toString());
                manifest.append("<item id=\"c").append(i + 1).append("\" href=\"").append(file)
                        .append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(i + 1).append("\"/>");
                nav.append("<navPoint id=\"n").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>")
                        .append(esc(str(c, "title"))).append("</text></navLabel><content src=\"").append(file).append("\"/></navPoint>");
            }
            String id = "urn:stub:" + str(b, "id");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "unique-identifier=\"bookid\" version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>" + esc(str(b, "bookName")) + "</dc:title><dc:creator>" + esc(str(b, "author")) + "</dc:creator>"
                    + "<dc:publisher>" + esc(str(b, "publisher")) + "</dc:publisher><dc:language>zh</dc:language>"
                    + "<dc:identifier id=\"bookid\">" + id + "</dc:identifier><meta name=\"cover\" content=\"cover\"/></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"cover\" href=\"cover.png\" media-type=\"image/png\"/>" + manifest
                    + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                    + "version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + id + "\"/></head><docTitle><text>"
                    + esc(str(b, "bookName")) + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
            zip.putNextEntry(new ZipEntry("OEBPS/cover.png"));
            zip.write(png(str(b, "coverUrl"), 120, 160));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG of one colour chosen from the name (so each cover differs). */
    static byte[] png(String name, int w, int h) throws IOException {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f) | 0x303030;
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            int row = y * (w * 3 + 1);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A silent WAV (8 kHz, 8-bit mono) of the given length. */
    static byte[] wav(int seconds) {
        int n = 8000 * Math.max(1, seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        byte[] silence = new byte[n];
        Arrays.fill(silence, (byte) 0x80);
        b.put(silence);
        return b.array();
    }
}
