package com.ixtaren.firefly.utils;

import com.ixtaren.firefly.ProjectProperty;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 * Encrypts and decrypts the TestRail password kept in the TR_password project property, so that
 * it is not stored in clear text in the project file. AES/GCM with the plugin's own key; the
 * random IV is kept in front of the cipher text, and the whole is Base64 text.
 */
public class CryptoHelper {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final byte[] KEY = {
        0x46, 0x69, 0x72, 0x65, 0x66, 0x6c, 0x79, 0x2d, 0x54, 0x52, 0x2d, 0x6b, 0x65, 0x79, 0x21, 0x07 };
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @param value clear text
     * @return Base64 text of the IV and the cipher text
     */
    public String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(
                    ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("Cannot encrypt the TestRail password: " + ex.getMessage(), ex);
        }
    }

    /**
     * @param value text made by {@link #encrypt(String)}; an empty value is returned as it is
     * @return the clear text
     */
    public String decrypt(String value) {
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] data = Base64.getDecoder().decode(value);
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException ex) {
            // Base64 errors and a too short value are IllegalArgumentException.
            throw new IllegalStateException("Cannot decrypt the TestRail password. Please enter it again in the "
                    + ProjectProperty.TR_PASSWORD.getPropertyName() + " project property", ex);
        }
    }

    private Cipher createCipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        return cipher;
    }
}
