/*
 * Immutable error value of domain, code and text that can travel in a Parcel; errors built from a
 * code and text alone take the MRGS_DOMAIN value current at construction.
 */
package games.my.mrgs;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.IndexedCreator;

public class MRGSError implements Parcelable {
    public static String MRGS_DOMAIN = "games.my.mrgs";
    public final static Creator<MRGSError> CREATOR = new IndexedCreator(5);
    public final String domain;
    public final int errorCode;
    public final String errorText;

    public MRGSError(int errorCode, String errorText) {
        this(MRGS_DOMAIN, errorCode, errorText);
    }

    /**
     * Each error built this way is logged through MRGSLog.vp, which prints only in debug mode; the
     * Parcel constructor does not log.
     */
    public MRGSError(String errorDomain, int errorCode, String errorText) {
        this.domain = errorDomain;
        this.errorCode = errorCode;
        this.errorText = errorText;
        MRGSLog.vp("MRGSError " + errorText);
    }

    /**
     * Reads domain, code, then text, the same order writeToParcel writes them; changing one
     * without the other corrupts the fields.
     */
    public MRGSError(Parcel in) {
        this.domain = in.readString();
        this.errorCode = in.readInt();
        this.errorText = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domain);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorText);
    }

    public String getDomain() {
        return this.domain;
    }

    public String toString() {
        return "MRGSError{errorCode=" + this.errorCode + ", errorText='" + this.errorText + '\'' + ", errorDomain='" + this.domain + '\'' + '}';
    }
}
