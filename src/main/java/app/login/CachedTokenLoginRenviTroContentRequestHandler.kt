/*
 * Reuses a login token stored encrypted in shared preferences, behind a biometric challenge.
 * canHandle accepts a request only when it asks for the login action, the stored token for its
 * authority decrypts with AES-GCM, and the device keyguard is secure. handle decrypts the same
 * entry again and launches a coroutine that builds the challenge UI with two callbacks. On login,
 * the decrypted value becomes login parameters for loginParamsHandler. On logout, parameters are
 * built from the given logout URL. Both the ciphertext and its IV must be stored under the key
 * derived by buildHostKey(authority), or no request is handled.
 */
package app.login

import android.app.KeyguardManager
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.content.ContentRequest
import db.BiometricOptInDialog.buildHostKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import renvitro.RenviTroCreator
import renvitro.NativeRequest
import renvitro.RenviTroCreator.toStringMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2
import login.BiometricAuthenticationChallengeUi
import login.show
import login2.LoginParams
import login2.LoginParamsHandler
import welbemex.kurogo.login.EncryptServiceV23
import app.preferences.AppPreferences
import routing.ContentRequestHandler
import app.content.response.ContentResponse

/**
 * The challenge UI factory receives the decrypted value as its authority argument, plus the login
 * and logout callbacks it may invoke.
 */
class CachedTokenLoginRenviTroContentRequestHandler(
    context: Context,
    private val coroutineScope: CoroutineScope,
    private val loginParamsHandler: LoginParamsHandler,
    private val createBiometricAuthenticationChallengeUi: suspend (
        authority: String,
        loginUrlLambda: (loginUrl: String) -> Unit,
        logoutUrlLambda: (logoutUrl: String) -> Unit
    ) -> BiometricAuthenticationChallengeUi,
) : ContentRequestHandler {
    /**
     * Only the application context is kept; canHandle uses it to look up the keyguard service.
     */
    private val appContext = context.applicationContext

    /**
     * Returns the decrypted token text, or null if there is no stored token, no stored IV, or any
     * listed keystore or cipher exception is thrown. The ciphertext preference key and the secret
     * key name are both buildHostKey of the request's _kgologin_authority parameter. The Base64 IV
     * sits under "EncryptServiceV23" followed by that same key.
     */
    private fun decryptStoredToken(nativeRequest: NativeRequest): String? {
        val authority = nativeRequest.getFirstParam("_kgologin_authority")
        val sharedPreferences = AppPreferences.sharedPreferences()
        val encryptHostname = buildHostKey(authority)
        val encodedToken = sharedPreferences.getString(encryptHostname, null)
        // A missing entry counts too: getString returns null when the key is absent, and isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(encodedToken)) {
            Log2.w("failed to decrypt ${authority}")
        } else {
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val secretKey = EncryptServiceV23.getOrCreateSecretKey(encryptHostname)

                // The "" default sends a missing IV entry through the same empty check as an empty
                // one.
                val encodedVector = sharedPreferences.getString(
                    "EncryptServiceV23" + encryptHostname,
                    ""
                )

                if (TextUtils.isEmpty(encodedVector)) {
                    Log2.w("failed to retrieve vector ${authority}")
                    return null
                }

                // 128 is the GCM authentication tag length in bits. The decoded stored bytes serve
                // as the IV and must be the ones used when the token was encrypted.
                val spec = GCMParameterSpec(128, Base64.decode(encodedVector, Base64.DEFAULT))
                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
                // doFinal checks the GCM tag. A wrong key, wrong IV or altered ciphertext throws
                // AEADBadTagException, a BadPaddingException subclass, which lands in the catch
                // chain below.
                val bytes = cipher.doFinal(Base64.decode(encodedToken, Base64.DEFAULT))
                Log2.d("decrypt token for ${authority}")
                return String(bytes)
            } catch (e: KeyStoreException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: CertificateException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: UnrecoverableKeyException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: IOException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: BadPaddingException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            } catch (e: NoSuchProviderException) {
                e.printStackTrace()
                Log2.e("failed to decrypt ${e.message}")
            }
            // Reached only after one of the caught exceptions; control then falls to return null.
            Log2.w("decryption error, exception thrown")
        }
        return null
    }

    /**
     * The && chain short-circuits in order, so decryption runs only for requests whose
     * _kgologin_action is "login". The keyguard is queried only after a token has decrypted.
     * isKeyguardSecure requires a PIN, pattern or password lock, or a locked SIM.
     */
    override fun canHandle(contentRequest: ContentRequest): Boolean {
        val nativeRequest = contentRequest.renviTro
        val canHandle = nativeRequest.isRenviTro()
                && nativeRequest.hasParameter("_kgologin_action")
                && "login" == nativeRequest.getFirstParam(
            "_kgologin_action"
        )
                && decryptStoredToken(nativeRequest) != null
                && (appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            .isKeyguardSecure

        Log2.i("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * The token is decrypted a second time here, and the !! assumes canHandle just returned true
     * for this request. Handled is returned at once; the challenge runs later in coroutineScope.
     */
    override fun handle(contentRequest: ContentRequest): ContentResponse {
        val url = decryptStoredToken(contentRequest.renviTro)!!

        coroutineScope.launch {
            createBiometricAuthenticationChallengeUi.invoke(
                url,
                { _ ->
                    val renviTro = RenviTroCreator.create(url)!!
                    // The login callback ignores the URL it is given and parses the decrypted
                    // value as a native request. isSuccess, loginAction, authority and returnApi
                    // come from the current request's session map. The last three arguments are
                    // the decrypted URL as absolute, the pushed request's URL or null, and
                    // _kgologin_from_url resolved to an absolute URL, or "" if absent or
                    // unparsable.
                    val loginParams = LoginParams.LoginParamsFactory.fromSessionMap(
                        contentRequest.renviTro.toStringMap(),
                        null,
                    ).run(fun LoginParams.() = LoginParams(isSuccess, loginAction, authority, returnApi,
                        renviTro.getAbsoluteUrlString(),
                        contentRequest.pushedRequest?.renviTro?.getAbsoluteUrlString(),
                        contentRequest.renviTro.getFirstParam("_kgologin_from_url")
                            ?.let { RenviTroCreator.create(it) }?.getAbsoluteUrlString()
                            ?: ""))

                    // Unlike the logout path, these parameters are passed on without a canHandle
                    // check.
                    loginParamsHandler.handle(loginParams)
                },
                { logoutUrl ->
                    val params = LoginParams.LoginParamsFactory.fromSessionMap(
                        (
                            RenviTroCreator.create(
                                logoutUrl
                            )!!
                        ).toStringMap(), null
                    // The logout URL is the login API that ends the session (the return API the web login handler asks)
                    ).run(fun LoginParams.() = LoginParams(isSuccess, "logout", authority, logoutUrl,
                        logoutUrl, refererUrl, loginFromUrl)
                    )

                    // Logout parameters come from the logout URL's own query values, with the
                    // action forced to "logout" and logoutUrl filling both URL slots. They are
                    // handled only if the handler accepts them.
                    if (loginParamsHandler.canHandle(params)) {
                        loginParamsHandler.handle(params)
                    }
                }).also { biometricAuthenticationChallengeUi ->
                // Nothing else to do when the challenge cannot be shown
                val failedToShowChallenge: () -> Unit = {}
                // The authority is read back from the challenge UI's url. If that URL does not
                // parse or lacks _kgologin_authority, the challenge is not shown and the empty
                // failure callback runs.
                val authority = RenviTroCreator.create(biometricAuthenticationChallengeUi.url)
                    ?.getAbsoluteParams()?.get("_kgologin_authority")
                    ?.firstOrNull()
                if (authority != null) {
                    // show runs in the challenge UI's own coroutine scope, not in this handler's.
                    biometricAuthenticationChallengeUi.coroutineScope.launch {
                        biometricAuthenticationChallengeUi.show(authority, failedToShowChallenge)
                    }
                } else {
                    failedToShowChallenge()
                }
            }
        }

        return ContentResponse.Handled
    }

    private companion object {
        /**
         * Trimmed to 23 characters, the log-tag length limit on older Android releases.
         */
        private val TAG = "CachedTokenLoginRenviTroContentRequestHandler".take(23)
    }
}
