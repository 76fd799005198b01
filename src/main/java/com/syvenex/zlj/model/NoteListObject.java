/*
 * Holds a cacheable list of note records that can be passed through Android Parcels. Each
 * NoteObject writes its sixteen fields into a Parcel in a fixed order, and its Parcel constructor
 * reads them back in that same order. CREATOR lets the framework rebuild single objects and arrays
 * from a Parcel.
 */
package com.syvenex.zlj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoteListObject  extends BaseCacheObject{
    public List<NoteObject> list;

    public static class NoteObject implements Parcelable{
        public long id;
        public long uid;
        public String code;
        public String title;
        public float buy_price;
        public String buy_time;
        public String buy_note;
        public float sale_price;
        public String sale_time;
        public String sale_note;
        public String content;
        public int status;
        public int number;
        public String created;
        public String updated;
        public String pizhu;

        /**
         * Reads fields in exactly the sequence writeToParcel writes them: two longs, two strings,
         * a float, two strings, a float, three strings, two ints, then three strings. Any field
         * added, removed or reordered on one side must be mirrored on the other, or values land in
         * the wrong fields or the read runs past the data.
         */
        public NoteObject(Parcel in) {
            id = in.readLong();
            uid = in.readLong();
            code = in.readString();
            title = in.readString();
            buy_price = in.readFloat();
            buy_time = in.readString();
            buy_note = in.readString();
            sale_price = in.readFloat();
            sale_time = in.readString();
            sale_note = in.readString();
            content = in.readString();
            status = in.readInt();
            number = in.readInt();
            created = in.readString();
            updated = in.readString();
            pizhu = in.readString();
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them; the flags argument is
         * not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(uid);
            dest.writeString(code);
            dest.writeString(title);
            dest.writeFloat(buy_price);
            dest.writeString(buy_time);
            dest.writeString(buy_note);
            dest.writeFloat(sale_price);
            dest.writeString(sale_time);
            dest.writeString(sale_note);
            dest.writeString(content);
            dest.writeInt(status);
            dest.writeInt(number);
            dest.writeString(created);
            dest.writeString(updated);
            dest.writeString(pizhu);
        }

        /**
         * Returns 0 because none of the fields is a file descriptor or other special object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and
         * newArray returns an array of the given size whose slots are all null.
         */
        public static final Creator<NoteObject> CREATOR = new Creator<NoteObject>() {
            @Override
            public NoteObject createFromParcel(Parcel in) {
                return new NoteObject(in);
            }

            @Override
            public NoteObject[] newArray(int size) {
                return new NoteObject[size];
            }
        };
    }
}
