/*
 * Holds one news or alert item kept in the local database through SugarRecord, filled from a
 * server JSON object by setFieldsFromJson and passed between Android components as a Parcelable.
 * Sorting through compareTo or NewsComparator puts alerts ahead of other items, then orders by
 * organization id. writeToParcel and the private Parcel constructor must write and read the fields
 * in the same order, since the parcel carries no field names.
 */
package com.briredex.citizen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;

import java.util.Comparator;
import java.util.Date;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends SugarRecord implements Parcelable, Comparable<News> {

    private String title;
    private String text;
    private String imageURL;
    private String thumbnailURL;
    private long organizationId;
    private long serverID;
    private boolean isAlert;
    private String organizationName;
    private Date displayDate;

    /**
     * Cut-off for getShortText: texts longer than this many characters are shortened.
     */
    private static final int SHORT_TEXT_LENGTH = 100;


    public Date getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(Date displayDate) {
        this.displayDate = displayDate;
    }

    public News() {
        super();
    }

    public News(String title, String text, String imageURL, String thumbnailURL, long organizationId, boolean isAlert, String organizationName) {
        this.title = title;
        this.text = text;
        this.imageURL = imageURL;
        this.thumbnailURL = thumbnailURL;
        this.organizationId = organizationId;
        this.isAlert = isAlert;
        this.organizationName = organizationName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isAlert() {
        return isAlert;
    }

    public void setAlert(boolean alert) {
        isAlert = alert;
    }

    /**
     * Requires text to be set. A 150-character text returns its first 100 characters plus "...",
     * 103 characters in all; a text of exactly 100 characters comes back unchanged.
     */
    public String getShortText() {
        if (this.getText().length() > SHORT_TEXT_LENGTH) {
            return this.getText().substring(0, SHORT_TEXT_LENGTH) + "...";
        }
        return this.getText();
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }


    public long getServerID() {
        return serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    /**
     * Fields are set one after another, so a JSONException on a later key, such as a missing
     * "organization_name", is logged and leaves the earlier fields already overwritten. id, title,
     * details, is_alert, organization_name and start_date are required; the other keys are
     * optional.
     */
    public void setFieldsFromJson(JSONObject json_object) {
        try {
            this.setServerID(json_object.getLong("id"));
            this.setTitle(json_object.getString("title"));
            this.setText(json_object.getString("details"));
            // Only an is_alert of 1 counts as an alert; 0 or any other integer gives false.
            this.setAlert(json_object.getInt("is_alert") == 1 ? true : false);
            this.setOrganizationName(json_object.getString("organization_name"));
            // A missing image or thumbnail key resets the URL to null rather than keeping the
            // previous one.
            this.setImageURL(json_object.has("image_url") ? json_object.getString("image_url") : null);
            this.setThumbnailURL(json_object.has("thumbnail_url") ? json_object.getString("thumbnail_url") : null);

            // start_date is read as year-month-day hour:minute:second in UTC, then turned into a
            // java.util.Date.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            fmt = fmt.withZoneUTC();

            this.setDisplayDate(fmt.parseDateTime(json_object.getString("start_date")).toDate());

            // Without this key the organization id keeps its previous value, which is 0 on a fresh
            // instance.
            if (json_object.has("organization_id")) {
                this.setOrganizationId(json_object.getLong("organization_id"));
            }


        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        return "News{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", organizationId=" + organizationId +
                ", isAlert=" + isAlert +
                ", organizationName='" + organizationName + '\'' +
                '}';
    }

    @Override
    public int compareTo(News another) {
        if (this.isAlert && !another.isAlert) {
            return -1;
        } else if (!this.isAlert && another.isAlert) {
            return 1;
        } else {
            return (int) (this.organizationId - another.organizationId);
        }
    }

    /**
     * Wraps compareTo for APIs that take a Comparator, so both give the same order.
     */
    public static class NewsComparator implements Comparator<News> {
        @Override
        public int compare(News lhs, News rhs) {
            return lhs.compareTo(rhs);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.text);
        out.writeString(this.imageURL);
        out.writeString(this.thumbnailURL);
        out.writeString(this.organizationName);
        out.writeLong(this.organizationId);
        out.writeLong(this.serverID);
        out.writeInt(isAlert ? 1 : 0);
        // Written as a Serializable, which keeps a missing date as null.
        out.writeSerializable(displayDate);
    }

    /**
     * Android looks up this public static field by name to rebuild News objects from a parcel.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public News createFromParcel(Parcel in) {
                    return new News(in);
                }

                public News[] newArray(int size) {
                    return new News[size];
                }
            };

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    private News(Parcel in) {
        title = in.readString();
        text = in.readString();
        imageURL = in.readString();
        thumbnailURL = in.readString();
        organizationName = in.readString();
        organizationId = in.readLong();
        serverID = in.readLong();
        isAlert = (in.readInt() != 0);
        displayDate = (Date) in.readSerializable();
    }

}
