/*
 * Encrypts a host's login token on an IntentService worker thread and stores it in the app
 * preferences. onHandleIntent reads the host and token extras and makes sure an RSA key pair
 * exists under the alias EncryptService in the AndroidKeyStore. It draws a random 16-byte AES key,
 * stores that key RSA-encrypted by encryptToken, then AES-encrypts the token and writes it under
 * the host key. decryptToken reverses encryptToken with the private key. The static keyStore and
 * sessionKey are written by onHandleIntent, and encryptToken reads keyStore, so it works only
 * after the store has been assigned and loaded.
 */
package welbemex.kurogo.login;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import app.preferences.AppPreferences;

import db.BiometricOptInDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import logging.Log2;

import strings.MessageBuilder;

/**
 * Encrypts the login token for a host with a random AES session key. The session key
 * itself is encrypted with an RSA key pair kept in the Android key store.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EncryptService extends IntentService {

    /**
     * Loaded AndroidKeyStore, assigned again for every handled intent; encryptToken depends on it
     * being non-null and loaded.
     */
    public static KeyStore keyStore;
    /**
     * Current random AES key, replaced for every handled intent.
     */
    public static byte[] sessionKey;

    public EncryptService() {
        // Names the worker thread; intents are handled one at a time on it.
        super("EncryptService");
    }

    public static void createRsaKeyPair(final Context context)
            throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid from now until thirty years ahead.
        end.add(Calendar.YEAR, 30);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias("EncryptService")
                .setSubject(new X500Principal("CN=EncryptService"))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator gen;
        // Generating through the AndroidKeyStore provider stores the pair under the alias from the
        // spec, so the returned KeyPair is not kept.
        gen = KeyPairGenerator.getInstance("RSA", Security.getProvider("AndroidKeyStore"));
        gen.initialize(spec);
        gen.generateKeyPair();
    }

    public static byte[] decryptToken(byte[] token, KeyStore keyStore)
            throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException,
            NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        // A missing alias gives null here, and then a NullPointerException when the cipher is
        // initialised.
        privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("EncryptService", null);

        Cipher c;
        c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
        c.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

        CipherInputStream cipherInputStream;
        // Streams the ciphertext through the cipher; the padding is removed when the stream
        // reaches its end.
        cipherInputStream = new CipherInputStream(new ByteArrayInputStream(token), c);

        ArrayList<Byte> values = new ArrayList<>();
        // read returns a value from 0 to 255 or -1 at the end; the cast back to byte restores the
        // signed value.
        for (int nextByte; (nextByte = cipherInputStream.read()) != -1; ) {
            values.add((byte) nextByte);
        }

        // Copies the boxed list into a plain array of exactly the decrypted length.
        byte[] decryptedToken = new byte[values.size()];
        for (int i = 0; i < decryptedToken.length; i++) {
            decryptedToken[i] = values.get(i);
        }
        return decryptedToken;
    }

    public static String encryptToken(byte[] token)
            throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException,
            NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("EncryptService", null);

        Cipher c;
        c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
        // Encrypts with the public key from the stored certificate, so only the key store's
        // private key can reverse it.
        c.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, c);
        cipherOutputStream.write(token);
        // close finishes the cipher; without it the final RSA block would never reach
        // outputStream.
        cipherOutputStream.close();

        byte[] encryptedToken = outputStream.toByteArray();
        // DEFAULT flags insert line breaks; callers Base64-decode before passing the bytes to
        // decryptToken.
        return Base64.encodeToString(encryptedToken, Base64.DEFAULT);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Log2.info("Login API call: encrypt");
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            // The host arrives under the extra named like the class, and the token under
            // loginTokenAPI.
            String host = extras.getString("EncryptService");
            String token = extras.getString("loginTokenAPI");

            // A null or empty host or token ends the work before anything is stored.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(token)) {
                Log2.warn("LoginResult is missing data, not saving a token");
                return;
            }

            Context appContext = getApplicationContext();
            // Preference key for the encrypted token; the encrypted session key is stored under
            // the same key prefixed with EncryptService.
            String preferenceHostKey = BiometricOptInDialog.buildHostKey(host);
            String encryptedToken = null;
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The AndroidKeyStore must be loaded with null before aliases can be queried.
                keyStore.load(null);
                // The pair is created only once and reused for later intents.
                if (!keyStore.containsAlias("EncryptService")) {
                    createRsaKeyPair(appContext);
                }
                SharedPreferences prefs = AppPreferences.getPreferences();

                // A fresh 128-bit AES key for every token.
                sessionKey = new byte[16];
                SecureRandom secureRandom = new SecureRandom();
                secureRandom.nextBytes(sessionKey);
                String encryptedKey = encryptToken(sessionKey);

                // Store the RSA-encrypted session key for this host
                prefs.edit().putString("EncryptService" + preferenceHostKey, encryptedKey).apply();

                // Recover the session key from its encrypted form if it is not set
                if (sessionKey == null) {
                    byte[] key = Base64.decode(encryptedKey, Base64.DEFAULT);
                    sessionKey = decryptToken(key, keyStore);
                }
                // ECB with PKCS7 padding always adds padding, so the output is the token length
                // rounded up to the next multiple of 16. For example, 20 bytes give 32 and 16
                // bytes also give 32.
                Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));

                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] encrypted = c.doFinal(token.getBytes());
                encryptedToken = Base64.encodeToString(encrypted, Base64.DEFAULT);

                // Store the encrypted token under the host key
                prefs.edit().putString(preferenceHostKey, encryptedToken).apply();
            } catch (IOException e) {
                // Every failure is only printed; encryptedToken then stays null, and the warning
                // below is logged.
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Writes the same key and value as the last write in the try block; a value is present
            // only when that block reached the end of encryption.
            if (encryptedToken != null) {
                SharedPreferences prefs = AppPreferences.getPreferences();
                // AppPreferences.getPreferences is checked for null here, although the try block
                // used it without a check.
                if (prefs != null) {
                    prefs.edit().putString(BiometricOptInDialog.buildHostKey(host), encryptedToken).apply();
                    Log2.debug("Token encrypted and saved for " + host);
                }
            } else {
                Log2.warn(MessageBuilder.build("failed to encrypt ", host));
            }
        }
    }

}
