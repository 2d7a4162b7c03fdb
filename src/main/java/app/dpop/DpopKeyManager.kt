/*
 * Keeps one RSA signing key pair in the Android Keystore under a fixed alias and creates it on
 * first use. loadOrCreateKeyPair checks the store for the alias and calls generateKey only when it
 * is missing. It then reads the private key and the certificate's public key back from that store.
 * The store and the generator come from injectable providers that default to the Android Keystore.
 */
package app.dpop

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar

class DpopKeyManager(
    private val keyStoreProvider: () -> KeyStore = ::loadKeyStore,
    private val keyPairGeneratorProvider: () -> KeyPairGenerator = ::createKeyPairGenerator,
) {
    /**
     * Nothing is returned, because the Keystore provider saves the new pair under ALIAS for later
     * reads.
     */
    fun generateKey() {
        val keyPairGenerator = keyPairGeneratorProvider()
        val parameterSpec = KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY,
        )
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
            .setCertificateNotAfter(
                Calendar.getInstance().apply {
                    // The key's certificate stays valid for 25 years from the moment of
                    // generation.
                    add(Calendar.YEAR, 25)
                }.time,
            )
            .build()

        keyPairGenerator.initialize(parameterSpec)
        keyPairGenerator.generateKeyPair()
    }

    fun loadOrCreateKeyPair(): KeyPair {
        val keyStore = keyStoreProvider()

        if (!keyStore.containsAlias(ALIAS)) {
            generateKey()
        }

        // Keystore keys take no password, so null is passed.
        val privateKey = keyStore.getKey(ALIAS, null) as PrivateKey
        val publicKey = keyStore.getCertificate(ALIAS).publicKey
        return KeyPair(publicKey, privateKey)
    }

    private companion object {
        private const val ALIAS = "telekom-mail-dpop_key"
        private fun loadKeyStore(): KeyStore {
            return KeyStore.getInstance("AndroidKeyStore")
                .apply { load(null) }
        }

        private fun createKeyPairGenerator(): KeyPairGenerator {
            return KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        }
    }
}
