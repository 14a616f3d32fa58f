/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): Author.
 */
package org.geometerplus.fbreader.book;

/**
 * This stub has no equals, so authors compare by identity; the real Author equals another with the
 * same display name and sort key.
 */
public final class Author {
    public final String DisplayName;

    public Author(String displayName) {
        DisplayName = displayName;
    }
}
