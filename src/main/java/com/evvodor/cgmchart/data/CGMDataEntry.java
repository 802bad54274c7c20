package com.evvodor.cgmchart.data;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.utils.Utils;

/**
 * Chart entry whose x is stored here, while y, icon and data are kept by BaseEntry.
 */
public class CGMDataEntry extends BaseEntry implements Parcelable {

    private float x = 0f;

    public CGMDataEntry() {
    }

    /**
     * An Entry represents one single entry in the chart.
     *
     * @param x the x value
     * @param y the y value (the actual value of the entry)
     */
    public CGMDataEntry(float x, float y) {
        super(y);
        this.x = x;
    }

    public CGMDataEntry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public CGMDataEntry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public CGMDataEntry(float x, float y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    /**
     * Returns the x value of this Entry object.
     *
     * @return float
     */
    public float getX() {
        return x;
    }

    /**
     * Sets the x value of this Entry object.
     *
     * @param x float
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * returns an exact copy of the entry
     */
    public CGMDataEntry copy() {
        return new CGMDataEntry(x, getY(), getData());
    }

    /**
     * Reads in the same order writeToParcel writes: x, then y, then a 1/0 flag telling whether a
     * parcelable data object follows.
     */
    protected CGMDataEntry(Parcel in) {
        this.x = in.readFloat();
        setY(in.readFloat());
        if (in.readInt() == 1) {
            setData(in.readParcelable(Object.class.getClassLoader()));
        }
    }

    public static final Creator<CGMDataEntry> CREATOR = new Creator<CGMDataEntry>() {
        @Override
        public CGMDataEntry createFromParcel(Parcel source) {
            return new CGMDataEntry(source);
        }

        @Override
        public CGMDataEntry[] newArray(int size) {
            return new CGMDataEntry[size];
        }
    };

    /**
     * Compares the x-value, y-value and data of the entries. Returns true if the x- and y-values
     * are the same and the data-object is the same instance.
     *
     * @param e the entry to compare with
     */
    public boolean equalTo(CGMDataEntry e) {
        // Data is compared by reference, and x and y only need to agree within
        // Utils.FLOAT_EPSILON.
        if (e == null)
            return false;
        if (e.getData() != this.getData())
            return false;
        if (Math.abs(e.x - this.x) > Utils.FLOAT_EPSILON)
            return false;
        if (Math.abs(e.getY() - this.getY()) > Utils.FLOAT_EPSILON)
            return false;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CGMDataEntry cgmDataEntry = (CGMDataEntry) o;

        // Only x decides equality, so two entries at the same minute with different y values are
        // equal.
        return getX() == cgmDataEntry.getX();
    }

    /*
     * Returns a string representation of this entry-object.
     */
    public String toString() {
        return "CGMDataEntry, x: " + x + " y: " + getY();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.getY());
        // Non-null data must be Parcelable, otherwise writing throws ParcelFormatException after x
        // and y are already written.
        if (getData() != null) {
            if (!(getData() instanceof Parcelable)) {
                throw new ParcelFormatException("Cannot parcel an CGMDataEntry with non-parcelable data");
            }
            // This flag must stay in step with the check in the Parcel constructor.
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) getData(), flags);
        } else {
            dest.writeInt(0);
        }
    }
}
