/*
 * Carries a list of content entries and makes it Parcelable, writing the list on the way out and
 * reading it back in the Parcel constructor, which CREATOR calls. The list field is declared at
 * the end of the class but is its only state.
 */
package com.miletra.rnfelevate.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContentListResponse extends BaseResponse implements Parcelable {
    public ContentListResponse() {
    }

    /**
     * Reads exactly what writeToParcel wrote: one list.
     */
    protected ContentListResponse(Parcel in) {
        mListResponse = in.readArrayList(null);
    }

    /**
     * Zero: the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mListResponse);
    }

    public static final Creator<ContentListResponse> CREATOR = new Creator<ContentListResponse>() {
        @Override
        public ContentListResponse createFromParcel(Parcel in) {
            return new ContentListResponse(in);
        }

        @Override
        public ContentListResponse[] newArray(int size) {
            return new ContentListResponse[size];
        }
    };

    public void setmListResponse(ArrayList<ContentDataBean> mListResponse) {
        this.mListResponse = mListResponse;
    }

    public ArrayList<ContentDataBean> getmListResponse() {
        return mListResponse;
    }

    ArrayList<ContentDataBean> mListResponse;
}
