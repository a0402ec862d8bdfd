/*
 * Holds a list of broadcast entries and lets Android pass it between components as a Parcel.
 * writeToParcel writes the list, and CREATOR rebuilds an instance through the Parcel constructor,
 * which reads it back in the same single step.
 */
package com.miletra.rnfelevate.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miletra.rnfelevate.model.BroadcastDataBean;

import java.util.ArrayList;

public class BroadcastListResponse extends BaseResponse implements Parcelable {

    ArrayList<BroadcastDataBean> mListResponse;

    public BroadcastListResponse() {
    }

    /**
     * Mirror of writeToParcel: the list is the only value written, so it is the only value read.
     */
    public BroadcastListResponse(Parcel in) {
        mListResponse = in.readArrayList(null);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BroadcastListResponse> CREATOR = new Creator<BroadcastListResponse>() {
        @Override
        public BroadcastListResponse createFromParcel(Parcel in) {
            return new BroadcastListResponse(in);
        }

        @Override
        public BroadcastListResponse[] newArray(int size) {
            return new BroadcastListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(mListResponse);
    }

    public ArrayList<BroadcastDataBean> getmListResponse() {
        return mListResponse;
    }

    public void setmListResponse(ArrayList<BroadcastDataBean> mListResponse) {
        this.mListResponse = mListResponse;
    }


}
