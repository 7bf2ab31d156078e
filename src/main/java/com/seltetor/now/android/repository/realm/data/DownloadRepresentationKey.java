/*
 * Holds one downloadable representation's quality, profile, format, timestamp and priority as a
 * Realm model that can also be passed through an Android Parcel. Every read and write, including
 * the parcel code and the alias getters, goes through the realmGet$/realmSet$ accessors rather
 * than the fields, so a Realm proxy subclass that overrides them sees the same values. The parcel
 * layout is three ints, then a long, then an int, and the Parcel constructor must read them back
 * in that order.
 */
package com.seltetor.now.android.repository.realm.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_seltetor_now_android_repository_realm_data_DownloadRepresentationKeyRealmProxyInterface;

public class DownloadRepresentationKey extends RealmObject implements Parcelable, com_seltetor_now_android_repository_realm_data_DownloadRepresentationKeyRealmProxyInterface
{
    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray only allocates,
     * leaving every slot null.
     */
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
     * The argument order puts priority before timestamp, while the parcel stores timestamp before
     * priority; for example new DownloadRepresentationKey(1, 2, 3, 5, 1000L) sets priority 5 and
     * timestamp 1000.
     */
    public DownloadRepresentationKey(int quality, int profile, int format, int priority, long timestamp)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$quality(quality);
        realmSet$profile(profile);
        realmSet$format(format);
        realmSet$priority(priority);
        realmSet$timestamp(timestamp);
    }

    @Override
    public int realmGet$quality()
    {
        return quality;
    }

    @Override
    public int realmGet$profile()
    {
        return profile;
    }

    @Override
    public int realmGet$format()
    {
        return format;
    }

    /**
     * Returns the same value as realmGet$quality; going through the accessor rather than the field
     * keeps the read correct when the object is a managed proxy.
     */
    public int getQualityAlias()
    {
        return realmGet$quality();
    }

    public int getProfileAlias()
    {
        return realmGet$profile();
    }

    public int getFormatAlias()
    {
        return realmGet$format();
    }

    @Override
    public long realmGet$timestamp()
    {
        return timestamp;
    }

    public long getTimestampValue()
    {
        return realmGet$timestamp();
    }

    @Override
    public int realmGet$priority()
    {
        return priority;
    }

    @Override
    public void realmSet$quality(int quality)
    {
        this.quality = quality;
    }

    @Override
    public void realmSet$profile(int profile)
    {
        this.profile = profile;
    }

    @Override
    public void realmSet$format(int format)
    {
        this.format = format;
    }

    @Override
    public void realmSet$timestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$priority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the wire format: quality, profile, format, timestamp as an 8-byte long,
        // then priority; the Parcel constructor mirrors it exactly.
        dest.writeInt(realmGet$quality());
        dest.writeInt(realmGet$profile());
        dest.writeInt(realmGet$format());
        dest.writeLong(realmGet$timestamp());
        dest.writeInt(realmGet$priority());
    }

    /**
     * Reads must match writeToParcel one for one; reading priority before timestamp would misread
     * the 8-byte timestamp as ints and shift every later value.
     */
    protected DownloadRepresentationKey(Parcel in)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$quality(in.readInt());
        realmSet$profile(in.readInt());
        realmSet$format(in.readInt());
        realmSet$timestamp(in.readLong());
        realmSet$priority(in.readInt());
    }
}
