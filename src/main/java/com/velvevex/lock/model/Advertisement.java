package com.velvevex.lock.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lock-screen ad. Read from the server's JSON, stored as a DbUtils row (id is the
 * autoincrement key) and handed to LockScreenActivity as a Parcelable extra.
 */
public class Advertisement implements Parcelable {

	private int id;
	private String ad_id;
	private String ad_name;
	private String ad_pic;
	private String ad_url;

	public Advertisement() {
	}

	private Advertisement(Parcel in) {
		id = in.readInt();
		ad_id = in.readString();
		ad_name = in.readString();
		ad_pic = in.readString();
		ad_url = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public String getAd_pic() {
		return ad_pic;
	}

	public String getAd_url() {
		return ad_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(ad_id);
		dest.writeString(ad_name);
		dest.writeString(ad_pic);
		dest.writeString(ad_url);
	}

	public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {

		@Override
		public Advertisement createFromParcel(Parcel in) {
			return new Advertisement(in);
		}

		@Override
		public Advertisement[] newArray(int size) {
			return new Advertisement[size];
		}
	};

}
