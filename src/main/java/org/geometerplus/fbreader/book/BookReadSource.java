/*
 * String codes for where a book was opened from; BookOpenParameters compares them with equals.
 */
package org.geometerplus.fbreader.book;

public class BookReadSource {
    public static String EpubText = "1";
    public static String ReadTask = "2";
    public static String Activity = "3";
    public final static String CompanyReadPlan ="4";
}
