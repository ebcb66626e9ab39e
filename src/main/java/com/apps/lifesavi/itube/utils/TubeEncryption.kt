/*
 * Decrypts strings with one shared Encryption instance built from the key, salt and IV fields.
 */
package com.apps.lifesavi.itube.utils

import javax.inject.Singleton

import se.simbio.encryption.Encryption

@Singleton
object TubeEncryption {

    private var key: String = "ENCRYPTION_KEY_PLACEHOLDER"
    private var salt: String = "ENCRYPTION_SALT_PLACEHOLDER"
    private var iv: ByteArray = ByteArray(16)
    /**
     * Built once from the initial field values, so later changes to key, salt or iv leave it
     * unchanged.
     */
    private var encryption: Encryption = Encryption.getDefault(key, salt, iv)

    fun getDecryptedKey(encryptedKey: String): String = encryption.decrypt("$encryptedKey\n")
}
