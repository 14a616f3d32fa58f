/*
 * Builds small EPUB-shaped zip files in a temporary folder and checks what EpubInfoResolver
 * extracts from them. A well-formed book gives the title, author, publisher and cover path read
 * from the package document that META-INF/container.xml points to. A zip without that container is
 * expected to give null. The zip helper writes each name and content pair as one UTF-8 entry, in
 * the order given.
 */
package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import top.zibin.luban.bean.EpubBookInfo;

public class EpubInfoResolverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Names OEBPS/content.opf as the package document, the path the resolver has to follow to find
     * the metadata.
     */
    private static final String CONTAINER = "<?xml version=\"1.0\"?>"
            + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
            + "</rootfiles></container>";

    /**
     * The cover is reached indirectly: the meta named cover gives the manifest id cover-img, whose
     * href images/cover.png is relative to the OPF's folder, so the expected path is
     * OEBPS/images/cover.png.
     */
    private static final String OPF = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
            + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
            + "<dc:title>小王子</dc:title><dc:creator>圣埃克苏佩里</dc:creator>"
            + "<dc:publisher>人民文学出版社</dc:publisher><meta name=\"cover\" content=\"cover-img\"/>"
            + "</metadata><manifest>"
            + "<item id=\"ch1\" href=\"text/ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
            + "<item id=\"cover-img\" href=\"images/cover.png\" media-type=\"image/png\"/>"
            + "</manifest></package>";

    private File zip(String name, String[][] entries) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] entry : entries) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void readsTitleAuthorPublisherAndCoverFromOpf() throws Exception {
        // The mimetype entry is written first, as EPUB zips place it; the cover entry holds only a
        // few bytes, because the test checks its path and not its image.
        File epub = zip("book.epub", new String[][]{
                {"mimetype", "application/epub+zip"},
                {"META-INF/container.xml", CONTAINER},
                {"OEBPS/content.opf", OPF},
                {"OEBPS/images/cover.png", "\u0089PNG"}});

        // Each test calls getInstance and must hand it the file through initWithEpubFile before
        // calling startResolver.
        EpubBookInfo info = EpubInfoResolver.getInstance().initWithEpubFile(epub.getPath()).startResolver();

        assertEquals("小王子", info.getBookName());
        assertEquals("圣埃克苏佩里", info.getAuthor());
        assertEquals("人民文学出版社", info.getPublisher());
        assertEquals("OEBPS/images/cover.png", info.getCoverPath());
    }

    @Test
    public void fileWithoutContainerGivesNull() throws Exception {
        File notEpub = zip("notes.epub", new String[][]{{"readme.txt", "hello"}});

        // Without META-INF/container.xml there is no path to a package document, and the test
        // expects null rather than an empty info object.
        assertNull(EpubInfoResolver.getInstance().initWithEpubFile(notEpub.getPath()).startResolver());
    }
}
