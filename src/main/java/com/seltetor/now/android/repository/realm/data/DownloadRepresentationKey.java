package com.seltetor.now.android.repository.realm.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.o1_2;

/**
 * Realm-stored key of five numbers (quality, profile, format, timestamp, priority) that can also
 * travel in a Parcel.
 */
public class DownloadRepresentationKey extends RealmObject implements Parcelable, o1_2
{
    public static final Creator<DownloadRepresentationKey> CREATOR = new Creator<DownloadRepresentationKey>()
    {
        @Override public DownloadRepresentationKey createFromParcel(Parcel in)
        {
            return new DownloadRepresentationKey(in);
        }

        @Override public DownloadRepresentationKey[] newArray(int size)
        {
            return new DownloadRepresentationKey[size];
        }
    };

    private int quality;
    private int profile;
    private int format;
    private long timestamp;
    private int priority;

    public DownloadRepresentationKey()
    {
        // Realm proxies get their object context set up on construction
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Takes priority before timestamp, which is not the Parcel order; match arguments by name, not
     * by position.
     */
    public DownloadRepresentationKey(int quality, int profile, int format, int priority, long timestamp)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the accessor methods rather than the fields, so a RealmObjectProxy
        // subclass can intercept them.
        R(quality);
        A0(profile);
        w1(format);
        f1(priority);
        X(timestamp);
    }

    @Override
    public int f0()
    {
        return quality;
    }

    @Override
    public int h1()
    {
        return profile;
    }

    @Override
    public int L()
    {
        return format;
    }

    public int getQualityAlias()
    {
        return f0();
    }

    public int getProfileAlias()
    {
        return h1();
    }

    public int getFormatAlias()
    {
        return L();
    }

    @Override
    public long H0()
    {
        return timestamp;
    }

    public long getTimestampValue()
    {
        return H0();
    }

    @Override
    public int C()
    {
        return priority;
    }

    @Override
    public void R(int quality)
    {
        this.quality = quality;
    }

    @Override
    public void A0(int profile)
    {
        this.profile = profile;
    }

    @Override
    public void w1(int format)
    {
        this.format = format;
    }

    @Override
    public void X(long timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public void f1(int priority)
    {
        this.priority = priority;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order is quality, profile, format, timestamp (a long), priority, and must stay
        // identical to the read order in the Parcel constructor.
        dest.writeInt(f0());
        dest.writeInt(h1());
        dest.writeInt(L());
        dest.writeLong(H0());
        dest.writeInt(C());
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side swaps values between
     * fields.
     */
    protected DownloadRepresentationKey(Parcel in)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        R(in.readInt());
        A0(in.readInt());
        w1(in.readInt());
        X(in.readLong());
        f1(in.readInt());
    }
}
