/*
 * Parcelable carrier for a peer's id, name, gender, country, time and message, so it can be passed
 * in an Intent or Bundle. CREATOR rebuilds instances through the private Parcel constructor. That
 * constructor must read fields in exactly the order writeToParcel writes them: uuid, name, gender,
 * country, time.
 */
package app.chat.random;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * User basic information.
 */
public class UserInfo implements Parcelable {
    public String gender, country, name, uuid;

    public String message, time;

    public int version;

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class.
     */
    public static final Creator<UserInfo> CREATOR =
        new Creator<UserInfo>() {

            @Override
            public UserInfo createFromParcel(
                final Parcel in) {
                return new UserInfo(
                    in);
            }

            @Override
            public UserInfo[] newArray(
                final int size) {
                return new UserInfo[size];
            }
        };

    /**
     * Constructor.
     *
     * @param uuid
     *            for user
     * @param name
     *            of the user
     * @param gender
     *            of the user
     * @param country
     *            of the user
     * @param time
     *            time value
     * @param message
     *            message text
     */
    public UserInfo(final String uuid,
        final String name, final String gender,
        final String country, String time,
        final String message) {
        this.uuid = uuid;
        this.name = name;
        this.gender = gender;
        this.country = country;
        this.time = time;
        this.message = message;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out,
        final int flags) {
        out.writeString(uuid);
        out.writeString(name);
        out.writeString(gender);
        out.writeString(country);
        out.writeString(time);
    }

    /**
     * Reading out of order would put values into the wrong fields, because Parcel strings carry no
     * names.
     */
    private UserInfo(final Parcel in) {
        uuid = in.readString();
        name = in.readString();
        gender = in.readString();
        country = in.readString();
        time = in.readString();
    }
}
