/*
 * Holds book data for assigning tasks and is Parcelable so it can be passed between Android
 * components. writeToParcel writes six strings and then two ints, and the Parcel constructor reads
 * them back in that same order. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 自主派题 与书本相关的数据
 */

public class TaskBookBean implements Parcelable {
    public String author;

    public String bookInfoId;

    public String bookName;

    public String contentAbstract;

    public String coverUrl;

    public String ebookUrl;

    public int type;

    public int exist;//作业：1 ，   考试： 2

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.author);
        dest.writeString(this.bookInfoId);
        dest.writeString(this.bookName);
        dest.writeString(this.contentAbstract);
        dest.writeString(this.coverUrl);
        dest.writeString(this.ebookUrl);
        dest.writeInt(this.type);
        dest.writeInt(this.exist);

    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any mismatch would put values into
     * the wrong fields or misread the ints.
     */
    protected TaskBookBean(Parcel in) {
        this.author = in.readString();
        this.bookInfoId = in.readString();
        this.bookName = in.readString();
        this.contentAbstract = in.readString();
        this.coverUrl = in.readString();
        this.ebookUrl = in.readString();
        this.type = in.readInt();
        this.exist = in.readInt();
    }

    public static final Creator<TaskBookBean> CREATOR = new Creator<TaskBookBean>() {
        @Override
        public TaskBookBean createFromParcel(Parcel source) {
            return new TaskBookBean(source);
        }

        @Override
        public TaskBookBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new TaskBookBean[size];
        }
    };

    public TaskBookBean() {
    }

    @Override
    public String toString() {
        return "TaskBookBean{" +
                "author='" + author + '\'' +
                ", bookInfoId='" + bookInfoId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", contentAbstract='" + contentAbstract + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", ebookUrl='" + ebookUrl + '\'' +
                ", type=" + type +
                ", exist=" + exist +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
