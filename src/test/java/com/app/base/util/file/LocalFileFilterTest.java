/*
 * Checks which file names the book, essay and readable-type filters accept. It also checks that
 * LocalFileUtil's folder scan descends into subfolders, skips a dot folder such as .hidden, and
 * keeps only files the filter accepts. The scan test builds its tree in a JUnit temporary folder,
 * which is removed after each test.
 */
package com.app.base.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bookFilterTakesEbookTypesAnyCase() {
        LocalFileBookFilter filter = new LocalFileBookFilter();
        assertTrue(filter.accept("a.epub"));
        assertTrue(filter.accept("b.MOBI"));
        assertTrue(filter.accept("c.fb2"));
        assertTrue(filter.accept("d.rtf"));
        assertFalse(filter.accept("e.doc"));
        // A name that is only the extension, with no dot, is refused, so a match needs the dot
        // before the extension.
        assertFalse(filter.accept("epub"));
    }

    @Test
    public void essayFilterTakesDocOnly() {
        LocalFileEssayFilter filter = new LocalFileEssayFilter();
        assertTrue(filter.accept("作文.doc"));
        // docx is refused, so the essay filter does not match by prefix.
        assertFalse(filter.accept("作文.docx"));
        assertFalse(filter.accept("书.epub"));
    }

    @Test
    public void typeFilterTakesEveryReadableType() {
        LocalFileTypeFilter filter = new LocalFileTypeFilter();
        assertTrue(filter.accept("book.txt"));
        assertTrue(filter.accept("book.pdf"));
        assertTrue(filter.accept("book.epub"));
        assertFalse(filter.accept("book"));
        assertFalse(filter.accept("cover.jpg"));
    }

    @Test
    public void scanRecursesButSkipsHiddenFolders() throws Exception {
        File root = folder.getRoot();
        new File(root, "sub").mkdirs();
        new File(root, ".hidden").mkdirs();
        new File(root, "a.epub").createNewFile();
        new File(root, "sub/b.mobi").createNewFile();
        new File(root, "sub/c.doc").createNewFile();
        new File(root, ".hidden/d.epub").createNewFile();

        List<File> list = new ArrayList<>();
        // Results are added to the list passed in rather than returned.
        LocalFileUtil.getLocalFilesByFolderAndFilter(root, list, new LocalFileBookFilter());

        List<String> names = new ArrayList<>();
        for (File f : list) {
            names.add(f.getName());
        }
        // Scan order follows the file system, so names are sorted before comparing.
        names.sort(null);
        assertEquals(List.of("a.epub", "b.mobi"), names);
    }
}
