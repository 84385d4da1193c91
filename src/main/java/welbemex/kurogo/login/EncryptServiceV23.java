/*
 * Encrypts a host's login token with an AES key from the AndroidKeyStore, one key per host, and
 * stores the ciphertext with its IV in the secure preferences. onHandleIntent checks the host and
 * token extras and gets or creates the key through getOrCreateSecretKey. It encrypts with
 * AES/GCM/NoPadding, then saves the Base64 IV under a prefixed host key and the Base64 ciphertext
 * under the host key. Bad key, padding or algorithm errors are rethrown as RuntimeException, while
 * key store, certificate and I/O errors are only logged or printed.
 */
package welbemex.kurogo.login;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.text.TextUtils;
import android.util.Base64;

import app.preferences.AppPreferences;

import db.BiometricOptInDialog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import logging.Log2;
import timber.log.Timber;

import strings.MessageBuilder;

/**
 * Encrypts the login token for a host with an AES-GCM key from the Android key store
 * and saves the encrypted token together with its IV.
 */
@TargetApi(Build.VERSION_CODES.M)
public class EncryptServiceV23 extends IntentService {

    public static final int defaultFlag = 0;

    public EncryptServiceV23() {
        super("EncryptServiceV23");
    }

    /**
     * Returns the key stored under the alias, generating and storing a new one on first use.
     */
    public static SecretKey getOrCreateSecretKey(String alias)
            throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException,
            NoSuchProviderException, InvalidAlgorithmParameterException,
            UnrecoverableKeyException {
        // If Secret key was previously created for that alias, then load it.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) must come before containsAlias and getKey on this store.
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            // if you reach here, then a new SecretKey must be generated for that alias
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // The key may encrypt and decrypt in GCM mode without padding; because randomized
            // encryption is not required, a caller may also supply its own IV.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            return keyGenerator.generateKey();
        } else {
            // An entry under the alias that is not a secret key makes this cast throw
            // ClassCastException.
            return (SecretKey)keyStore.getKey(alias, null);
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        // An intent without extras is dropped with a warning.
        if (intent.getExtras() == null) {
            Timber.w("LoginResult is missing data, intent.getExtras() returned null");
            return;
        }

        String host = intent.getExtras().getString("EncryptServiceV23");
        String token = intent.getExtras().getString("loginTokenAPI");

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(token)) {
            Timber.w("LoginResult is missing data, not saving the token");
            return;
        }

        getApplicationContext();
        // The host key doubles as the key store alias, so each host gets its own AES key.
        String preferenceHostKey = BiometricOptInDialog.buildHostKey(host);
        String encryptedToken = null;

        try {
            SecretKey key = getOrCreateSecretKey(preferenceHostKey);

            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher picks one; it is read with getIV, because decryption
            // needs the same IV.
            c.init(Cipher.ENCRYPT_MODE, key);

            // GCM output is the ciphertext followed by the tag. With the default 128-bit tag, a
            // 20-byte token becomes 36 bytes.
            byte[] encrypted = c.doFinal(token.getBytes());
            encryptedToken = Base64.encodeToString(encrypted, Base64.DEFAULT);
            byte[] iv = c.getIV(); // initialization vector

            SharedPreferences prefs = AppPreferences.getSecurePreferences();
            SharedPreferences.Editor editor = prefs.edit();
            // The IV goes under EncryptServiceV23 plus the host key. Only the next put calls
            // apply, which commits both edits of this editor together.
            editor.putString("EncryptServiceV23" + preferenceHostKey, Base64.encodeToString(iv, Base64.DEFAULT));
            editor.putString(preferenceHostKey, encryptedToken).apply();
        } catch (UserNotAuthenticatedException e) {
            // Authentication and invalidated-key failures are logged, and no token is saved.
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (KeyPermanentlyInvalidatedException e) {
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (BadPaddingException | IllegalBlockSizeException |
                NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidKeyException e) {
            Log2.error("failed to encrypt " + e.getMessage());
            // Rethrowing ends onHandleIntent with an exception, so the save below is skipped.
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (CertificateException e) {
            e.printStackTrace();
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Log2.error("failed to encrypt " + e.getMessage());
        } catch (KeyStoreException e) {
            // Key store failures leave encryptedToken null, so the error branch below runs.
            e.printStackTrace();
        }


        // Writes the same key and value as the try block; the token is non-empty only when
        // encryption succeeded.
        if (!TextUtils.isEmpty(encryptedToken)) {
            // Save the encrypted token under the host key
            SharedPreferences prefs = AppPreferences.getSecurePreferences();
            prefs.edit().putString(BiometricOptInDialog.buildHostKey(host), encryptedToken).apply();
            Log2.debug("encrypted token for " + host);
        } else {
            Log2.error(MessageBuilder.build("failed to encrypt ", host));
        }
    }

}
