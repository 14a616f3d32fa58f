package org.zenvovel.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Tells whether external storage still has room for a recording at the set bit rate.
 */
public class RemainingTimeCalculator {
	/**
	 * Bits per second of the recording; 0 until set.
	 */
	private int mBitRate;

	/**
	 * Forgets the bit rate of the previous recording.
	 */
	public void reset() {
		mBitRate = 0;
	}

	public void setBitRate(int bitRate) {
		mBitRate = bitRate;
	}

	/**
	 * True while more than one second of audio at the bit rate, and at least one block, fits.
	 */
	public boolean diskSpaceAvailable() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		// mBitRate / 8 is bytes per second, so 64000 bps gives 8000 bytes. With the bit rate at 0,
		// one block is the minimum.
		return fs.getAvailableBytes() > Math.max(fs.getBlockSizeLong(), mBitRate / 8);
	}
}
