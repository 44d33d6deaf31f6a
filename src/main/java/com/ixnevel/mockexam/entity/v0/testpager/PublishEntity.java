/*
 * Carries a task id and paper text across a Parcel. writeToParcel writes taskId then paper.
 * CREATOR reads them back in the same order, because Java evaluates the constructor's arguments
 * left to right, so both sides must change together.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A published paper: its task id and the paper as JSON text.
 */
public class PublishEntity implements Parcelable {
    public static final Creator<PublishEntity> CREATOR = new Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel in) {
            return new PublishEntity(in.readString(), in.readString());
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };
    public final String taskId;
    public final String paper;

    public PublishEntity(String taskId, String paper) {
        this.taskId = taskId;
        this.paper = paper;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(paper);
    }
}
