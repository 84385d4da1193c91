/*
 * Holds per-page display options sent as custom HTTP response headers, with a shared cache keyed
 * by each page's absolute URL. cacheOptions parses a response's headers through fromHeaders and
 * stores the result under the URL that RenviTroCreator resolves. Instances are Parcelable:
 * writeToParcel and CREATOR must use the same field order, eleven strings followed by two booleans
 * stored as bytes. equals and hashCode both cover all thirteen fields.
 */
package pagecontent;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.Response;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public final class PageOptions implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
     * shift every later value into the wrong field.
     */
    public static final Parcelable.Creator<PageOptions> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            // The int-argument constructor just delegates to the no-argument one. Every field is
            // then overwritten from the parcel.
            PageOptions options = new PageOptions(0);
            options.pageTitle = source.readString();
            options.device = source.readString();
            options.version = source.readString();
            options.module = source.readString();
            options.command = source.readString();
            options.navigationGroup = source.readString();
            options.stateHash = source.readString();
            options.navigationApiHash = source.readString();
            options.userMenuApiHash = source.readString();
            options.siteConfigApiHash = source.readString();
            options.unreadMessageCount = source.readString();
            // A byte of 0 reads as false and any other value as true.
            options.pullToRefresh = source.readByte() != 0;
            options.refreshOnReturn = source.readByte() != 0;
            return options;
        }

        @Override
        public final Object[] newArray(int size) {
            return new PageOptions[size];
        }
    };
    /**
     * Keyed by RenviTro2's absolute URL string. A later cacheOptions call for the same URL
     * replaces the earlier entry.
     */
    public static final HashMap<String, PageOptions> optionsCache = new HashMap<String, PageOptions>();
    public volatile String pageTitle = null;
    public volatile String device = null;
    public volatile String version = null;
    public volatile String module = null;
    public volatile String command = null;
    public volatile String stateHash = null;
    public volatile String navigationApiHash = null;
    public volatile String userMenuApiHash = null;
    public volatile String siteConfigApiHash = null;
    public volatile String navigationGroup = null;
    public volatile String unreadMessageCount = null;
    public volatile boolean pullToRefresh = false;
    public volatile boolean refreshOnReturn = false;

    public PageOptions() {
    }

    public PageOptions(int marker) {
        this();
    }

    public static PageOptions fromHeaders(TreeMap<String, List<String>> headers) {
        PageOptions options = new PageOptions();
        // Only the title header is URL-decoded, so "My%20Page" becomes "My Page". The other
        // headers are stored as received.
        options.pageTitle = headers.containsKey("X-Kurogo-Page-Title") ? Uri.decode(getHeader("X-Kurogo-Page-Title", headers)) : null;
        // An absent header leaves its field null.
        options.device = getHeader("X-Kurogo-Device", headers);
        options.version = getHeader("X-Kurogo-Version", headers);
        options.module = getHeader("X-Kurogo-Page-Module", headers);
        options.command = getHeader("X-Kurogo-Page-Command", headers);
        options.navigationGroup = getHeader("X-Kurogo-Page-NavigationGroup", headers);
        options.stateHash = getHeader("X-Kurogo-Page-StateHash", headers);
        options.navigationApiHash = getHeader("X-Kurogo-Page-NavigationMenuAPIHash", headers);
        options.userMenuApiHash = getHeader("X-Kurogo-Page-UserMenuAPIHash", headers);
        options.siteConfigApiHash = getHeader("X-Kurogo-Page-SiteConfigAPIHash", headers);
        options.unreadMessageCount = getHeader("X-Kurogo-Page-UnreadMessageCount", headers);
        // Each boolean stays false unless its header is present and readBoolean accepts its first
        // value.
        options.pullToRefresh = headers.containsKey("X-Kurogo-Page-PullToRefresh") && readBoolean("X-Kurogo-Page-PullToRefresh", headers);
        options.refreshOnReturn = headers.containsKey("X-Kurogo-Page-RefreshOnReturn") && readBoolean("X-Kurogo-Page-RefreshOnReturn", headers);
        return options;
    }

    /**
     * Returns the first value when a header repeats, and null for an absent key or an empty list.
     * Name matching follows the TreeMap's comparator.
     */
    public static String getHeader(String headerName, TreeMap<String, List<String>> headers) {
        List<String> values = headers.get(headerName);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    /**
     * Only the exact strings "1" and "true" count as true. "TRUE", "yes", "0" and an absent header
     * all give false.
     */
    public static boolean readBoolean(String headerName, TreeMap<String, List<String>> headers) {
        List<String> values = headers.get(headerName);
        if (values != null && values.size() > 0) {
            String value = values.get(0);
            return value.equals("1") || value.equals("true");
        }
        return false;
    }

    /**
     * The URL from the response is preferred over the url argument. If neither gives a RenviTro, the
     * parsed options are not cached.
     */
    public static void cacheOptions(String url, Response responseInfo) {
        // The cast works only if toMultimap returns a TreeMap; otherwise a ClassCastException
        // propagates before anything is cached.
        PageOptions options = fromHeaders((TreeMap<String, List<String>>) responseInfo.headers().toMultimap());
        RenviTro2 renviTro = RenviTroCreator.create(responseInfo.request().url().toString());
        if (renviTro == null) {
            renviTro = RenviTroCreator.create(url);
        }
        if (renviTro != null) {
            // The key is the absolute URL from the same RenviTro2, so a lookup must resolve its
            // URL the same way to find this entry.
            optionsCache.put(renviTro.getAbsoluteUrlString(), options);
            Timber.d("Set options in cache for URL: " + renviTro.getAbsoluteUrlString());
        }
    }

    @Override
    public final int describeContents() {
        // Returning 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so null and any other type compare unequal.
        if (o == null || o.getClass() != PageOptions.class) {
            return false;
        }
        PageOptions parcelable = (PageOptions) o;
        // True only when all thirteen fields match. Strings compare null-safely through
        // Objects.equals, so two null titles are equal.
        return !(this.pullToRefresh != parcelable.pullToRefresh || this.refreshOnReturn != parcelable.refreshOnReturn || !Objects.equals(this.pageTitle, parcelable.pageTitle) || !Objects.equals(this.stateHash, parcelable.stateHash) || !Objects.equals(this.device, parcelable.device) || !Objects.equals(this.version, parcelable.version) || !Objects.equals(this.module, parcelable.module) || !Objects.equals(this.command, parcelable.command) || !Objects.equals(this.navigationApiHash, parcelable.navigationApiHash) || !Objects.equals(this.userMenuApiHash, parcelable.userMenuApiHash) || !Objects.equals(this.siteConfigApiHash, parcelable.siteConfigApiHash) || !Objects.equals(this.navigationGroup, parcelable.navigationGroup) || !Objects.equals(this.unreadMessageCount, parcelable.unreadMessageCount));
    }

    @Override
    public final int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal options always have equal
        // hashes.
        return Objects.hash(this.pageTitle, this.stateHash, this.device, this.version, this.module, this.command, this.navigationApiHash, this.userMenuApiHash, this.siteConfigApiHash, this.navigationGroup, this.unreadMessageCount, Boolean.valueOf(this.pullToRefresh), Boolean.valueOf(this.refreshOnReturn));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageTitle);
        dest.writeString(this.device);
        dest.writeString(this.version);
        dest.writeString(this.module);
        dest.writeString(this.command);
        dest.writeString(this.navigationGroup);
        dest.writeString(this.stateHash);
        dest.writeString(this.navigationApiHash);
        dest.writeString(this.userMenuApiHash);
        dest.writeString(this.siteConfigApiHash);
        dest.writeString(this.unreadMessageCount);
        // Booleans are written as 1 or 0, which the != 0 check in CREATOR reads back.
        dest.writeByte(this.pullToRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refreshOnReturn ? (byte) 1 : (byte) 0);
    }
}
