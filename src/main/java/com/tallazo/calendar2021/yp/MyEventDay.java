/*
 * An EventDay for the calendar view that also carries a note, and can be sent through a Parcel.
 * writeToParcel writes the Calendar as Serializable, then the image resource, then the note. The
 * private Parcel constructor reads them back in that same order, so the two must stay matched.
 */
package com.tallazo.calendar2021.yp;

import android.os.Parcel;
import android.os.Parcelable;

import com.applandeo.materialcalendarview.EventDay;

import java.util.Calendar;

public class MyEventDay extends EventDay implements Parcelable {
    private String mNote;

    MyEventDay(Calendar day, int imageResource, String note) {
        super(day, imageResource);
        mNote = note;
    }

    String getNote() { return mNote; }

    private MyEventDay(Parcel in) {
        // Reads the Calendar and the image resource first, in the order writeToParcel wrote them.
        super((Calendar) in.readSerializable(), in.readInt());
        mNote = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(getCalendar());
        dest.writeInt(getImageResource());
        dest.writeString(mNote);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<MyEventDay> CREATOR =
            new Parcelable.Creator<MyEventDay>() {
        @Override
        public MyEventDay createFromParcel(Parcel parcel) {
            return new MyEventDay(parcel);
        }

        @Override
        public MyEventDay[] newArray(int i) {
            return new MyEventDay[i];
        }
    };
}
