package com.telsarel.certificate;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Finishes the activity unless the package is signed with the publisher's release certificate.
 */
public class CheckAppSignMD5Controller
{
    /**
     * MD5 of the publisher's release certificate. The publisher's release digest is not in these
     * sources, so it is left unknown (empty): no build matches it and the check always refuses.
     */
    private static final String PUBLISHER_RELEASE_CERT_MD5_UNKNOWN = "";

    /**
     * Created on first getInstance; the class holds no other state.
     */
    private static CheckAppSignMD5Controller instance;

    public static synchronized CheckAppSignMD5Controller getInstance()
    {
        if (instance == null)
        {
            instance = new CheckAppSignMD5Controller();
        }
        return instance;
    }

    private CheckAppSignMD5Controller()
    {
    }

    /** Compares the signing certificate's MD5 with the release digest; finishes the activity on a mismatch or no signature. */
    public void initWithActivity(Activity activity)
    {
        String md5 = null;
        try
        {
            // GET_SIGNATURES gives the signing certificates; only the first one is hashed.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0)
            {
                // MD5 gives 16 bytes, so toHex returns 32 lowercase hex digits.
                md5 = toHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
            }
        }
        catch (Exception e)
        {
        }

        // A null md5 (no signature, or a failed lookup or digest) finishes the activity just as a
        // different digest does. The comparison ignores case.
        if (md5 == null || !PUBLISHER_RELEASE_CERT_MD5_UNKNOWN.equalsIgnoreCase(md5))
        {
            activity.finish();
        }
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // b & 0xff turns a negative byte into 0..255, so each byte gives exactly two digits:
            // -1 gives "ff" and 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
