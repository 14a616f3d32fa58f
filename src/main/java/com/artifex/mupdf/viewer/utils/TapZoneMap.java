/*
 * Turns a tap position into an action name by splitting the view into a grid and looking up the
 * cell in a table loaded from a bundled XML resource while the object is constructed. The grid
 * defaults to 6 columns and 10 rows. A tapZones element can replace either count, and each zone
 * element binds one column and row pair to an action. Cells with no zone return null.
 */
package com.artifex.mupdf.viewer.utils;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TapZoneMap {

	private static final String TAG = "TapZoneMap";

	private int Rows = 10;
	private int Column = 6;
	private final HashMap<Zone,String> myZoneMap = new HashMap<Zone,String>();
	
	public TapZoneMap() {
    	PDFLog.d(TAG, "[TapZoneMap]");
        
		XmlUtil.parseQuietly(
				getClass().getResourceAsStream("/assets/default/tapzones/right_to_left.xml"),
				new Reader()
				);
	}
	
	public String getActionByCoordinates(int x, int y, int width, int height) {
    	PDFLog.d(TAG, "[getActionByCoordinates] x: " + x + ", y: " + y + ", width: " + width + ", height: " + height);
		// A zero size returns null early, which also avoids dividing by zero below.
		if ((width == 0) || (height == 0)) {
			return null;
		}
		// Clamping keeps an edge tap inside the grid, e.g. x equal to width becomes width - 1 and
		// maps to the last column, not one past it.
		x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        
		PDFLog.d(TAG, "[getActionByCoordinates] x: " + x + ", y: " + y + ", Column: " + Column + ", Rows: " + Rows);
		// Example: width 600, x 450 and 6 columns give column 6*450/600 = 4; height 1000, y 999
		// and 10 rows give row 9990/1000 = 9, so the key is Zone(4, 9).
		final String action = myZoneMap.get(new Zone(Column * x / width, Rows * y / height));//按列数和行数把坐标换算成区域索引
		PDFLog.d(TAG, "[getActionByCoordinates] action: " + action);
		return action;
	}

	/**
	 * Hash key for one grid cell; equals and hashCode both use only the two indices, so a freshly
	 * built Zone finds the stored entry.
	 */
	private static class Zone {
		int HIndex;
		int VIndex;
		Zone(int hIndex, int vIndex) {
			HIndex = hIndex;
			VIndex = vIndex;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Zone)) {
				return false;
			}

			final Zone zone = (Zone)o;
			return (HIndex == zone.HIndex) && (VIndex == zone.VIndex);
		}

		@Override
		public int hashCode() {
			// Example: Zone(4, 9) hashes to (4 << 5) + 9 = 137.
			return (HIndex << 5) + VIndex;
		}
	}

	private class Reader extends DefaultHandler {

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
			// Integer.parseInt throws on a missing or non-numeric attribute; the catch then skips
			// that element and parsing continues with the next one.
			try {
				if ("zone".equals(localName)) {//从xml文件中解析每个zone的信息key记录数据行列，value为一个action
					final Zone zone = new Zone(
						Integer.parseInt(atts.getValue("x")),
						Integer.parseInt(atts.getValue("y"))
					);
					final String action = atts.getValue("action");
					if (action != null) {
						myZoneMap.put(zone, action);
					}
				//tapZones基本参数
				} else if ("tapZones".equals(localName)) {
					final String v = atts.getValue("v");
					if (v != null) {
						// Grid counts only affect later lookups; zone indices already stored are
						// not rescaled.
						Rows = Integer.parseInt(v);
					}
					final String h = atts.getValue("h");
					if (h != null) {
						Column = Integer.parseInt(h);
					}
				}
			} catch (Throwable e) {
			}
		}
	}
}
