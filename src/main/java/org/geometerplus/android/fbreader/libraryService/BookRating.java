/*
 * Carries a book's numeric rating and its text across Android Parcel boundaries as an instance
 * whose fields never change once built.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.os.Parcel;
import android.os.Parcelable;

public class BookRating implements Parcelable {

    public final String Text;
    public final int Number;

    public BookRating(int number, String text) {
        Number = number;
        Text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Number);
        dest.writeString(Text);
    }

    public static final Creator<BookRating> CREATOR = new Creator<BookRating>() {
        @Override
        public BookRating createFromParcel(Parcel in) {
            // Reads must follow the order used in writeToParcel, the int first and then the
            // string, or the fields would be read from the wrong slots.
            return new BookRating(in.readInt(),
                                   in.readString());
        }

        @Override
        public BookRating[] newArray(int size) {
            return new BookRating[size];
        }
    };
}
