/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): BookModel, a book
 * file read into plain paragraphs and a table of contents. EPUB (its spine's XHTML read with
 * java.util.zip and XmlPullParser, tags stripped) and plain text are read.
 */
package org.geometerplus.fbreader.bookmodel;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.fbreader.book.Author;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class BookModel {
    private static final List<String> BLOCK_TAGS = Arrays.asList("p", "div", "br", "li", "h1", "h2", "h3", "h4",
            "h5", "h6", "blockquote", "pre", "tr", "dt", "dd", "section", "body");
    private static final List<String> SKIPPED_TAGS = Arrays.asList("head", "script", "style");

    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    private final ZLTextModel myTextModel = new ZLTextModel();

    /**
     * Paragraph where each read file ("path") and each element id in it ("path#id") begins.
     */
    private final Map<String, Integer> myAnchors = new HashMap<String, Integer>();
    private final StringBuilder myBuffer = new StringBuilder();

    /**
     * Reads an .epub file, or any other file as plain text (UTF-8, else GBK).
     */
    public static BookModel createModel(String path) throws IOException {
        // In this stub the model is built straight from a file path. In FBReader the model is
        // built from a Book through a format plugin, and the Book here is made afterwards from the
        // path, the file-name title and any package-document title and creators.
        return new BookModel(new File(path));
    }

    private BookModel(File file) throws IOException {
        String title = file.getName().replaceFirst("\\.[^.]*$", "");
        final List<Author> authors = new ArrayList<Author>();
        if (file.getName().toLowerCase().endsWith(".epub")) {
            try (ZipFile zip = new ZipFile(file)) {
                title = readEpub(zip, title, authors);
            } catch (XmlPullParserException e) {
                throw new IOException("bad epub " + file, e);
            }
        } else {
            readText(file);
        }
        Book = new Book(file.getPath(), title, authors);
    }

    public ZLTextModel getTextModel() {
        return myTextModel;
    }

    private void readText(File file) throws IOException {
        final byte[] bytes;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            bytes = new byte[(int) in.length()];
            in.readFully(bytes);
        }
        String text;
        try {
            text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes, "GBK");
        }
        for (String line : text.replace("\uFEFF", "").split("\r\n|\r|\n")) {
            if (line.trim().length() > 0) {
                myTextModel.addParagraph(line.trim());
            }
        }
    }

    /**
     * Returns the title from the package document, or the given one.
     */
    private String readEpub(ZipFile zip, String title, List<Author> authors) throws IOException, XmlPullParserException {
        XmlPullParser parser = parser(zip, "META-INF/container.xml");
        String opfPath = null;
        while (opfPath == null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "rootfile".equals(localName(parser))) {
                opfPath = parser.getAttributeValue(null, "full-path");
            }
        }
        if (opfPath == null) {
            throw new IOException("no package document");
        }
        final Map<String, String> hrefs = new HashMap<String, String>();
        final List<String> spine = new ArrayList<String>();
        String tocPath = null;
        String ncxId = null;
        parser = parser(zip, opfPath);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = localName(parser);
            if ("title".equals(name)) {
                final String text = parser.nextText().trim();
                title = text.length() > 0 ? text : title;
            } else if ("creator".equals(name)) {
                authors.add(new Author(parser.nextText().trim()));
            } else if ("item".equals(name)) {
                final String href = resolve(opfPath, parser.getAttributeValue(null, "href"));
                hrefs.put(parser.getAttributeValue(null, "id"), href);
                final String properties = parser.getAttributeValue(null, "properties");
                if (properties != null && properties.contains("nav")) {
                    tocPath = href;
                }
            } else if ("spine".equals(name)) {
                ncxId = parser.getAttributeValue(null, "toc");
            } else if ("itemref".equals(name)) {
                spine.add(parser.getAttributeValue(null, "idref"));
            }
        }
        for (String id : spine) {
            final String path = hrefs.get(id);
            if (path != null && zip.getEntry(path) != null) {
                readXhtml(zip, path);
            }
        }
        // EPUB 3 navigation document first, else the EPUB 2 NCX.
        if (tocPath == null && ncxId != null) {
            tocPath = hrefs.get(ncxId);
        }
        if (tocPath != null && zip.getEntry(tocPath) != null) {
            readToc(zip, tocPath);
        }
        return title;
    }

    private void readXhtml(ZipFile zip, String path) throws IOException, XmlPullParserException {
        final XmlPullParser parser = parser(zip, path);
        myAnchors.put(path, myTextModel.getParagraphsNumber());
        int skipped = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                final String name = localName(parser);
                if (SKIPPED_TAGS.contains(name)) {
                    ++skipped;
                } else if (BLOCK_TAGS.contains(name)) {
                    flush();
                }
                final String id = parser.getAttributeValue(null, "id");
                if (id != null) {
                    myAnchors.put(path + "#" + id, myTextModel.getParagraphsNumber());
                }
            } else if (event == XmlPullParser.END_TAG) {
                final String name = localName(parser);
                if (SKIPPED_TAGS.contains(name)) {
                    --skipped;
                } else if (BLOCK_TAGS.contains(name)) {
                    flush();
                }
            } else if (event == XmlPullParser.TEXT && skipped == 0) {
                myBuffer.append(parser.getText());
            }
        }
        flush();
    }

    private void flush() {
        final String text = myBuffer.toString().replaceAll("[\\s\u00A0]+", " ").trim();
        myBuffer.setLength(0);
        if (text.length() > 0) {
            // Each paragraph is added as one plain, whitespace-collapsed string. Styles, images,
            // hyperlinks and footnotes are all dropped, whereas FBReader's text model keeps
            // control, image and hyperlink entries inside its paragraphs.
            myTextModel.addParagraph(text);
        }
    }

    /**
     * Reads an NCX (navPoint, text, content) or the "toc" nav of a navigation document (li, a).
     */
    private void readToc(ZipFile zip, String path) throws IOException, XmlPullParserException {
        final XmlPullParser parser = parser(zip, path);
        final Deque<TOCTree> stack = new ArrayDeque<TOCTree>();
        stack.push(TOCTree);
        boolean inNav = false;
        StringBuilder label = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            final String name = event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG ? localName(parser) : "";
            if (event == XmlPullParser.START_TAG) {
                if ("nav".equals(name)) {
                    final String type = parser.getAttributeValue(null, "epub:type");
                    inNav = type != null && type.contains("toc");
                } else if ("navPoint".equals(name) || ("li".equals(name) && inNav)) {
                    stack.push(new TOCTree(stack.peek()));
                } else if (stack.size() > 1 && stack.peek().getText() == null
                        && ("text".equals(name) || "a".equals(name) || "span".equals(name))) {
                    label = new StringBuilder();
                }
                final String href = "content".equals(name) ? parser.getAttributeValue(null, "src")
                        : "a".equals(name) && inNav ? parser.getAttributeValue(null, "href") : null;
                if (href != null && stack.size() > 1) {
                    final String target = resolve(path, href);
                    Integer paragraph = myAnchors.get(target);
                    if (paragraph == null) {
                        paragraph = myAnchors.get(target.replaceFirst("#.*$", ""));
                    }
                    if (paragraph != null) {
                        stack.peek().setReference(paragraph);
                    }
                }
            } else if (event == XmlPullParser.TEXT && label != null) {
                label.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if (label != null && ("text".equals(name) || "a".equals(name) || "span".equals(name))) {
                    stack.peek().setText(label.toString().replaceAll("\\s+", " ").trim());
                    label = null;
                } else if ("navPoint".equals(name) || ("li".equals(name) && inNav)) {
                    stack.pop();
                } else if ("nav".equals(name)) {
                    inNav = false;
                }
            }
        }
    }

    private static XmlPullParser parser(ZipFile zip, String path) throws IOException, XmlPullParserException {
        final ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("no " + path + " in " + zip.getName());
        }
        final InputStream stream = zip.getInputStream(entry);
        final XmlPullParser parser = Xml.newPullParser();
        // Prefixed names are kept ("epub:type"); a DOCTYPE is skipped, so the usual XHTML entities
        // are defined below.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
        try {
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        } catch (XmlPullParserException e) {
            // a strict parser still reads well-formed files
        }
        parser.setInput(stream, null);
        final String[] entities = {"nbsp", "\u00A0", "ensp", " ", "emsp", "\u3000", "mdash", "\u2014", "ndash", "\u2013",
                "hellip", "\u2026", "ldquo", "\u201C", "rdquo", "\u201D", "lsquo", "\u2018", "rsquo", "\u2019",
                "middot", "\u00B7", "copy", "\u00A9"};
        for (int i = 0; i < entities.length; i += 2) {
            parser.defineEntityReplacementText(entities[i], entities[i + 1]);
        }
        return parser;
    }

    private static String localName(XmlPullParser parser) {
        final String name = parser.getName();
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * The zip path of a link found in the file at basePath; the fragment is kept.
     */
    private static String resolve(String basePath, String href) throws IOException {
        final int slash = basePath.lastIndexOf('/');
        final List<String> parts = new ArrayList<String>();
        for (String part : (slash >= 0 ? basePath.substring(0, slash + 1) : "").concat(URLDecoder.decode(href.replace("+", "%2B"), "UTF-8")).split("/")) {
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (part.length() > 0 && !".".equals(part)) {
                parts.add(part);
            }
        }
        final StringBuilder path = new StringBuilder();
        for (String part : parts) {
            path.append(path.length() > 0 ? "/" : "").append(part);
        }
        return path.toString();
    }
}
