/*
 * Carries a list of survey details and makes it Parcelable, writing the list in writeToParcel and
 * reading it back in the Parcel constructor called by CREATOR.
 */
package com.miletra.rnfelevate.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SurveyListResponse extends BaseResponse implements Parcelable {


	ArrayList<SurveyDetailsData> mListResponse;

	/**
	 * Reads with the SurveyDetailsData class loader so the list elements can be resolved to that
	 * class when rebuilt.
	 */
	public SurveyListResponse(Parcel in) {
		mListResponse = in.readArrayList(SurveyDetailsData.class.getClassLoader());
	}

	public SurveyListResponse() {

	}

	public static final Creator<SurveyListResponse> CREATOR = new Creator<SurveyListResponse>() {
		@Override
		public SurveyListResponse createFromParcel(Parcel in) {
			return new SurveyListResponse(in);
		}

		@Override
		public SurveyListResponse[] newArray(int size) {
			return new SurveyListResponse[size];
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

	public ArrayList<SurveyDetailsData> getmListResponse() {
		return mListResponse;
	}

	public void setmListResponse(ArrayList<SurveyDetailsData> mListResponse) {
		this.mListResponse = mListResponse;
	}
}
