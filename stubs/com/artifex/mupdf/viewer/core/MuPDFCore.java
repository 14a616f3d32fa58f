/*
 * Plain stand-in for MuPDF's core (native renderer, not served): com.artifex.mupdf.viewer.core.MuPDFCore,
 * written from the viewer's calls. It reads the PDF's plain (uncompressed) objects only: pages are
 * the /Type /Page objects in file order, the title is the Info /Title literal string, the outline
 * the /Outlines items whose destination names a page, and the search reads unfiltered content
 * streams. Encrypted documents cannot be opened. Pages are drawn as white sheets with their number.
 */
package com.artifex.mupdf.viewer.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.artifex.mupdf.viewer.utils.OutlineItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s*\\[?((\\s*\\d+\\s+\\d+\\s+R)+)");
    private static final Pattern DEST = Pattern.compile("/D(est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R");

    // 对象号 -> 对象内容（ISO-8859-1 解码，一个字节一个字符）
    private final Map<Integer, String> mObjects = new LinkedHashMap<>();
    private final List<Integer> mPages = new ArrayList<>();
    private final boolean mEncrypted;
    private final String mTitle;
    private final ArrayList<OutlineItem> mOutline = new ArrayList<>();

    public MuPDFCore(String path) throws IOException {
        this(Files.readAllBytes(new File(path).toPath()), "application/pdf");
    }

    /**
     * The magic (MIME type) is not needed: the stand-in reads PDF only and refuses anything else.
     */
    public MuPDFCore(byte[] buffer, String magic) throws IOException {
        String text = new String(buffer, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF document");
        }
        Matcher m = OBJECT.matcher(text);
        while (m.find()) {
            mObjects.put(Integer.valueOf(m.group(1)), m.group(2));
        }
        for (Map.Entry<Integer, String> object : mObjects.entrySet()) {
            if (PAGE.matcher(object.getValue()).find()) {
                mPages.add(object.getKey());
            }
        }
        // Any "/Encrypt" in the file's bytes marks the document as encrypted, even one inside a
        // string or a content stream. MuPDF asks for a password only when the trailer has an
        // /Encrypt entry.
        mEncrypted = text.contains("/Encrypt");
        mTitle = literal(object(lastRef(text, "Info")), "Title");
        readOutline(object(ref(object(lastRef(text, "Root")), "Outlines")));
    }

    public boolean needsPassword() {
        return mEncrypted;
    }

    /**
     * The stand-in cannot decrypt, so no password opens an encrypted document.
     */
    public boolean authenticatePassword(String password) {
        return false;
    }

    public int countPages() {
        return mPages.size();
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean hasOutline() {
        return !mOutline.isEmpty();
    }

    public ArrayList<OutlineItem> getOutline() {
        return mOutline;
    }

    public void onDestroy() {
        mObjects.clear();
    }

    /**
     * Page size in points from the page's /MediaBox, or its parents'; US Letter when none is given.
     */
    public PointF getPageSize(int page) {
        String node = object(mPages.get(page));
        Set<String> seen = new HashSet<>();
        while (node != null && seen.add(node)) {
            Matcher m = MEDIA_BOX.matcher(node);
            if (m.find()) {
                return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                        Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
            }
            node = object(ref(node, "Parent"));
        }
        return new PointF(612, 792);
    }

    /**
     * Draws the page into the bitmap: a white sheet with the page number in the middle.
     */
    public void drawPage(Bitmap bitmap, int page) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getHeight() / 12f);
        canvas.drawText(String.valueOf(page + 1), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
    }

    /**
     * Boxes (page points, top-down) of the text strings on the page that contain the text, ignoring
     * case. Only unfiltered content streams are read; strings are placed by Td, TD, Tm and T*.
     */
    public RectF[] searchPage(int page, String text) {
        String key = text.toLowerCase(Locale.ROOT);
        float height = getPageSize(page).y;
        List<RectF> boxes = new ArrayList<>();
        Matcher contents = CONTENTS.matcher(object(mPages.get(page)));
        Matcher m = REF.matcher(contents.find() ? contents.group(1) : "");
        while (m.find()) {
            String stream = object(Integer.valueOf(m.group(1)));
            int start = stream.indexOf("stream");
            int end = stream.lastIndexOf("endstream");
            if (stream.contains("/Filter") || start < 0 || end < start) {
                continue;
            }
            List<Object> operands = new ArrayList<>();
            StringBuilder array = null;
            float x = 0, y = 0, lineX = 0, lineY = 0, size = 12;
            String s = stream.substring(start + 6, end);
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '(') {
                    StringBuilder str = new StringBuilder();
                    i = readLiteral(s, i, str);
                    if (array != null) array.append(str); else operands.add(str.toString());
                } else if (c == '[') {
                    array = new StringBuilder();
                } else if (c == ']' && array != null) {
                    operands.add(array.toString());
                    array = null;
                } else if (c == '%') {
                    while (i + 1 < s.length() && s.charAt(i + 1) != '\n' && s.charAt(i + 1) != '\r') i++;
                } else if (c == '/' || c == '<' || c == '>') {
                    while (i + 1 < s.length() && " \t\r\n/()[]<>".indexOf(s.charAt(i + 1)) < 0) i++;
                } else if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
                    int j = i;
                    while (j + 1 < s.length() && "0123456789.".indexOf(s.charAt(j + 1)) >= 0) j++;
                    if (array == null) operands.add(Float.valueOf(s.substring(i, j + 1)));
                    i = j;
                } else if (!Character.isWhitespace(c)) {
                    int j = i;
                    while (j + 1 < s.length() && (Character.isLetter(s.charAt(j + 1)) || s.charAt(j + 1) == '*')) j++;
                    String op = s.substring(i, j + 1);
                    i = j;
                    int n = operands.size();
                    if (op.equals("BT")) {
                        x = y = lineX = lineY = 0;
                    } else if (op.equals("Tf") && n > 0 && operands.get(n - 1) instanceof Float) {
                        size = (Float) operands.get(n - 1);
                    } else if ((op.equals("Td") || op.equals("TD")) && n >= 2) {
                        x = lineX += (Float) operands.get(n - 2);
                        y = lineY += (Float) operands.get(n - 1);
                    } else if (op.equals("Tm") && n >= 6) {
                        x = lineX = (Float) operands.get(n - 2);
                        y = lineY = (Float) operands.get(n - 1);
                    } else if (op.equals("T*") || op.equals("'") || op.equals("\"")) {
                        x = lineX;
                        y = lineY -= size * 1.2f;
                    }
                    if ((op.equals("Tj") || op.equals("TJ") || op.equals("'") || op.equals("\"")) && n > 0) {
                        String shown = String.valueOf(operands.get(n - 1));
                        if (shown.toLowerCase(Locale.ROOT).contains(key)) {
                            // Every character is taken as half the font size wide, so a
                            // 10-character string at size 12 gets a 60-point box. MuPDF places
                            // hits from the real glyph positions instead.
                            boxes.add(new RectF(x, height - y - size, x + size * 0.5f * shown.length(), height - y + size * 0.2f));
                        }
                        x += size * 0.5f * shown.length();
                    }
                    operands.clear();
                }
            }
        }
        return boxes.toArray(new RectF[0]);
    }

    /**
     * Reads the /Outlines items depth first. An item without a plain title or a destination page
     * among the known pages makes the outline too complex for the stand-in: it then has none.
     */
    private void readOutline(String outlines) {
        Set<Integer> seen = new HashSet<>();
        Integer item = ref(outlines, "First");
        List<Integer> next = new ArrayList<>();
        while (item != null && seen.add(item)) {
            String body = object(item);
            String title = literal(body, "Title");
            Matcher dest = DEST.matcher(body == null ? "" : body);
            int page = dest.find() ? mPages.indexOf(Integer.valueOf(dest.group(2))) : -1;
            if (title == null || page < 0) {
                mOutline.clear();
                return;
            }
            mOutline.add(new OutlineItem(title, page));
            Integer sibling = ref(body, "Next");
            if (sibling != null) next.add(0, sibling);
            item = ref(body, "First");
            if (item == null && !next.isEmpty()) item = next.remove(0);
        }
    }

    private String object(Integer number) {
        return number == null ? null : mObjects.get(number);
    }

    private static Integer ref(String body, String key) {
        if (body == null) return null;
        Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    // 取最后一处引用：增量更新后的 trailer 在文件末尾
    private static Integer lastRef(String text, String key) {
        Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        Integer last = null;
        while (m.find()) last = Integer.valueOf(m.group(1));
        return last;
    }

    /**
     * The key's value when it is a literal string, decoded as UTF-16BE when it starts with the
     * byte order mark; null for any other form.
     */
    private static String literal(String body, String key) {
        if (body == null) return null;
        Matcher m = Pattern.compile("/" + key + "\\s*\\(").matcher(body);
        if (!m.find()) return null;
        StringBuilder str = new StringBuilder();
        readLiteral(body, m.end() - 1, str);
        byte[] bytes = str.toString().getBytes(StandardCharsets.ISO_8859_1);
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        }
        return str.toString();
    }

    /**
     * Reads the literal string whose "(" is at open into out and returns the index of its ")".
     */
    private static int readLiteral(String s, int open, StringBuilder out) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char e = s.charAt(++i);
                if (e >= '0' && e <= '7') {
                    int j = i;
                    while (j + 1 < s.length() && j < i + 2 && s.charAt(j + 1) >= '0' && s.charAt(j + 1) <= '7') j++;
                    out.append((char) (Integer.parseInt(s.substring(i, j + 1), 8) & 0xff));
                    i = j;
                } else {
                    int k = "nrtbf".indexOf(e);
                    out.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
                }
            } else if (c == '(' && depth++ == 0) {
                continue;
            } else if (c == ')' && --depth == 0) {
                return i;
            } else {
                out.append(c);
            }
        }
        return s.length();
    }
}
