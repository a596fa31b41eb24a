// STAND-IN for the device's Android Keystore, which Robolectric lacks. androidx.security's
// MasterKey and Tink's AndroidKeystoreKmsClient ask the JCA for a KeyStore of type
// "AndroidKeyStore" and for KeyGenerator.getInstance("AES", "AndroidKeyStore") initialised with a
// KeyGenParameterSpec. This provider offers both: an in-memory key store shared by all its
// KeyStore instances (per class loader) and an AES key generator that stores each new key under
// the spec's keystoreAlias. Keys are plain SecretKeySpec("AES"), so the default JDK provider's
// Cipher "AES/GCM/NoPadding" uses them. Nothing is hardware-backed and nothing is persisted.
// Providers are JVM-wide: install() before the app touches EncryptedSharedPreferences, uninstall()
// after.
package com.valtaro.android.stubs

import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStandIn {
    const val NAME = "AndroidKeyStore"

    private class Stored(val key: SecretKey, val created: Date = Date())

    /** The in-memory key store: alias -> key. */
    private val keys = ConcurrentHashMap<String, Stored>()

    private val provider: Provider = AndroidKeyStoreProvider()

    /** Registers the provider (idempotent). A provider of that name from elsewhere is replaced. */
    @Synchronized
    fun install() {
        val existing = Security.getProvider(NAME)
        if (existing === provider) return
        if (existing != null) Security.removeProvider(NAME)
        Security.addProvider(provider)
    }

    /** Removes the provider named "AndroidKeyStore" from the JVM. */
    @Synchronized
    fun uninstall() = Security.removeProvider(NAME)

    /** Forgets every stored key (like a fresh device). */
    fun clear() = keys.clear()

    private class AndroidKeyStoreProvider :
        Provider(NAME, "1.0", "Stand-in for the device's Android Keystore (in-memory, tests only)") {
        init {
            putService(StandInService(this, "KeyStore", NAME, KeyStoreImpl::class.java.name, ::KeyStoreImpl))
            putService(StandInService(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, ::AesKeyGenerator))
        }
    }

    /** Builds the Spi directly, so no class loading by name is involved. */
    private class StandInService(
        provider: Provider, type: String, algorithm: String, className: String, private val make: () -> Any,
    ) : Provider.Service(provider, type, algorithm, className, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = make()
    }

    private class KeyStoreImpl : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit

        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.key
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.created
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize(): Int = keys.size
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }

        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it.key) }

        override fun engineSetEntry(alias: String, entry: KeyStore.Entry, protParam: KeyStore.ProtectionParameter?) {
            if (entry !is KeyStore.SecretKeyEntry) throw KeyStoreException("only secret keys are supported")
            keys[alias] = Stored(entry.secretKey)
        }

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            if (key !is SecretKey) throw KeyStoreException("only secret keys are supported")
            keys[alias] = Stored(key)
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) {
            throw KeyStoreException("protected key bytes are not supported")
        }

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
            throw KeyStoreException("certificates are not supported")
        }

        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    private class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random: SecureRandom = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            random?.let { this.random = it }
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            if (!setBits(keysize)) throw InvalidParameterException("unsupported AES key size $keysize")
            engineInit(random)
        }

        /** Accepts android.security.keystore.KeyGenParameterSpec (read by reflection, so any class loader's copy works). */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            if (params == null || params.javaClass.name != "android.security.keystore.KeyGenParameterSpec") {
                throw InvalidAlgorithmParameterException("expected KeyGenParameterSpec, got $params")
            }
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (!setBits(if (size > 0) size else 256)) {
                throw InvalidAlgorithmParameterException("unsupported AES key size $size")
            }
            engineInit(random)
        }

        override fun engineGenerateKey(): SecretKey {
            val bytes = ByteArray(bits / 8).also { random.nextBytes(it) }
            val key = SecretKeySpec(bytes, "AES")
            alias?.let { keys[it] = Stored(key) }
            return key
        }

        private fun setBits(size: Int): Boolean {
            if (size != 128 && size != 192 && size != 256) return false
            bits = size
            return true
        }
    }
}
