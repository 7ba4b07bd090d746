package com.dalnotra.easyuse.widget.indicator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签的数据对象
 */
public class TabInfo implements Parcelable {
    /**
     * The Position.
     */
    private int position = -1;
    /**
     * The Enabled.
     */
    public boolean enabled = false;
    /**
     * The Selected.
     */
    public boolean selected = false;
    private int id;
    private String title = null;

    /**
     * Instantiates a new Tab info.
     *
     * @param title the title
     */
    public TabInfo(String title) {
        this.title = title;

    }

    /**
     * Instantiates a new Tab info.
     *
     * @param source the source
     */
    public TabInfo(Parcel source) {
        this.id = source.readInt();
        this.title = source.readString();
        this.position = source.readInt();
        this.selected = source.readInt() == 1;
        this.enabled = source.readInt() == 1;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set position.
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Gets position.
     *
     * @return the position
     */
    public int getPosition() {
        return this.position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(position);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel source) {
            return new TabInfo(source);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
}
