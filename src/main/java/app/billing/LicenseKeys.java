/*
 * Builds a combined key string once, when the class loads, and turns Base64 text into an RSA
 * public key. The static block passes two string resources through v00.b and joins the results.
 * parsePublicKey Base64-decodes its input and reads the bytes as an X.509 key spec. An invalid
 * spec is reported as an IOException, while a missing RSA factory is rethrown unchecked.
 */
package app.billing;

import android.util.Base64;

import com.briteren.android.quavonia.R;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import ads.di.v00;

import app.ui2.CardsApplication;

public class LicenseKeys
{
    public static final String licenseKey;
    static
    {
        String licenseKey1 = CardsApplication.getAppContext().getString(R.string.google_license_key_one);
        String licenseKey2 = CardsApplication.getAppContext().getString(R.string.google_license_key_two);
        // The parts are joined in resource order, part one first, so swapping the two resources
        // changes the result.
        licenseKey = v00.b(licenseKey1) + v00.b(licenseKey2);
    }

    public static PublicKey parsePublicKey(String encodedPublicKey) throws IOException
    {
        byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvalidKeySpecException e)
        {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }
}
