/*
 * Holds one answer option of a question (its id, its label and whether it is the right answer) and
 * lets it travel in an Android Parcel. The Parcel constructor reads id, label and then correct as
 * a single byte, in exactly the order writeToParcel writes them.
 */
package com.miletra.rnfelevate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class of an option of a question; correct marks the right one
 */
public class AnswerBean implements Parcelable {
    private int id;
    private String label;
    private boolean correct;

    public AnswerBean() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    protected AnswerBean(Parcel in) {
        id = in.readInt();
        label = in.readString();
        // Any nonzero byte counts as true.
        correct = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        // Writes 1 for true and 0 for false, which the Parcel constructor reads back.
        dest.writeByte((byte) (correct ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances through the protected constructor and to size arrays
     * of them.
     */
    public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
        @Override
        public AnswerBean createFromParcel(Parcel in) {
            return new AnswerBean(in);
        }

        @Override
        public AnswerBean[] newArray(int size) {
            return new AnswerBean[size];
        }
    };
}
