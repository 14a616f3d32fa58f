/*
 * Opens the epub as a zip and parses container.xml to find the OPF path. It then parses the OPF
 * for title, creator, publisher and the cover href. Any failure along the way, from a missing
 * entry to malformed XML, ends in the one catch, which logs and returns null. The zip is closed in
 * finally on every path.
 */
package top.zibin.luban.zip;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import top.zibin.luban.bean.EpubBookInfo;
import top.zibin.luban.utils.Logger;

/**
 * 读取epub头信息：META-INF/container.xml 指出OPF文件，从OPF的metadata取书名、作者、出版社，
 * 从manifest找封面图片（epub2的 meta name="cover"，或epub3的 properties="cover-image"）
 */
public class ReadEpubHeadInfo {

    /**
     * 文件不是可读的epub时返回null
     */
    public EpubBookInfo getePubBookInfo(String epubFilePath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(epubFilePath);
            Document container = parse(zipFile, "META-INF/container.xml");
            // Only the first rootfile counts; "*" matches it in any namespace.
            Element rootFile = (Element) container.getElementsByTagNameNS("*", "rootfile").item(0);
            if (rootFile == null) {
                throw new IOException("no rootfile in container.xml");
            }
            // full-path is relative to the zip root, for example OEBPS/content.opf.
            String opfPath = rootFile.getAttribute("full-path");
            Document opf = parse(zipFile, opfPath);
            // manifest中的href相对于OPF所在目录
            String coverHref = findCoverHref(opf);
            // The OPF directory keeps its trailing slash: OEBPS/content.opf with href
            // images/cover.jpg gives OEBPS/images/cover.jpg. An OPF at the zip root has no slash,
            // so substring(0, 0) leaves the href unchanged.
            String coverPath = coverHref == null ? null
                    : opfPath.substring(0, opfPath.lastIndexOf('/') + 1) + coverHref;
            return new EpubBookInfo(firstText(opf, "title"), firstText(opf, "creator"),
                    firstText(opf, "publisher"), coverPath);
        } catch (Exception e) {
            // The path and the exception's text go only to the log; callers see just null.
            Logger.e("read epub info failed: " + epubFilePath + ", " + e);
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Document parse(ZipFile zipFile, String name) throws Exception {
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null) {
            throw new IOException("no entry " + name);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getElementsByTagNameNS match local names such as title inside
        // dc-prefixed elements.
        factory.setNamespaceAware(true);
        InputStream in = zipFile.getInputStream(entry);
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private static String firstText(Document doc, String localName) {
        NodeList nodes = doc.getElementsByTagNameNS("*", localName);
        // Takes the first match anywhere in the document, trimmed; with two creator elements only
        // the first author is kept.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String findCoverHref(Document opf) {
        String coverId = null;
        NodeList metas = opf.getElementsByTagNameNS("*", "meta");
        // The loop does not stop at the first match, so with several cover metas the last one's
        // content wins.
        for (int i = 0; i < metas.getLength(); i++) {
            Element meta = (Element) metas.item(i);
            if ("cover".equals(meta.getAttribute("name"))) {
                coverId = meta.getAttribute("content");
            }
        }
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // An item matches by the epub2 id or by a properties value containing cover-image, and
            // the first match in manifest order wins. While coverId is null the id test fails for
            // every item, because equals(null) is false.
            if (item.getAttribute("id").equals(coverId)
                    || item.getAttribute("properties").contains("cover-image")) {
                return item.getAttribute("href");
            }
        }
        return null;
    }
}
