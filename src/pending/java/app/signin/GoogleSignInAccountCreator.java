/*
 * Rebuilds a GoogleSignInAccount from a parcel in tagged-field format. createFromParcel takes an
 * end position from SafeParcelReader.u, then reads headers until the parcel position reaches it.
 * Each field is dispatched on the value SafeParcelReader.l gives for its header and stored in a
 * local. Once the loop ends, the locals go to the GoogleSignInAccount constructor.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.u(parcel);
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String serverAuthCode = null;
        String obfuscatedIdentifier = null;
        ArrayList grantedScopes = null;
        String givenName = null;
        String familyName = null;
        long expirationTimeSeconds = 0;
        int versionCode = 0;
        // The loop ends only when dataPosition reaches end, so every branch, including the
        // default, must move the parcel position forward.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.o(parcel);
            // Cases 1 to 12 match the constructor's argument order. They may arrive in any order,
            // and a repeated tag overwrites the earlier value. A tag that never appears leaves its
            // local at null or 0.
            switch (SafeParcelReader.l(header)) {
                case 1:
                    versionCode = SafeParcelReader.q(parcel, header);
                    break;
                case 2:
                    id = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    idToken = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    email = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    displayName = SafeParcelReader.f(parcel, header);
                    break;
                case 6:
                    photoUrl = (Uri) SafeParcelReader.e(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = SafeParcelReader.f(parcel, header);
                    break;
                case 8:
                    expirationTimeSeconds = SafeParcelReader.r(parcel, header);
                    break;
                case 9:
                    obfuscatedIdentifier = SafeParcelReader.f(parcel, header);
                    break;
                case 10:
                    grantedScopes = SafeParcelReader.j(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    givenName = SafeParcelReader.f(parcel, header);
                    break;
                case 12:
                    familyName = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    // Unrecognised tags are passed to SafeParcelReader.t rather than stored, so
                    // parcels carrying extra fields still decode.
                    SafeParcelReader.t(parcel, header);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTimeSeconds, obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(int size) {
        // The raw Creator interface returns Object[], but a typed GoogleSignInAccount array is
        // built with the requested length.
        return new GoogleSignInAccount[size];
    }
}
