/*
 * Provides single-block AES/ECB encryption and decryption for the device link, plus hex formatting
 * of bytes. One Cipher is created in the static block and shared by every call, and each call
 * re-initialises it with its own key. encrypt fills or cuts the input to exactly one 16-byte block
 * before the cipher runs, and it can swap the last two key bytes for a user value. decrypt always
 * uses the base key. Any exception leads to an empty array.
 */
package com.renlera.cgm.module.bluetooth.novo;

import android.util.Log;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static final String TAG = "---" + EncryptUtils.class.getSimpleName();
    /**
     * Stays null if getInstance fails, in which case cipher.init throws inside the try blocks and
     * the callers get an empty array.
     */
    private static Cipher cipher;

    private static final int blockSize = 16;
    private static final byte[] key = new byte[]{
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    static {
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the base key, and the two zero bytes passed here are ignored because defaultPassword is
     * true.
     */
    public static byte[] encrypt(byte[] data) {
        return encrypt(true, (byte) 0, (byte) 0, data);
    }

    /**
     * 加密
     *
     * @param defaultPassword 是否使用默认密码(默认密码就是原aes128key,用户自定义密码就是把最后2位换成用户自定义). true表示使用默认密码
     * @param lowerByte       密码低8位
     * @param higherByte      密码高8位
     * @param encryptData     需要加密数据
     * @return 加密数据
     */
    public static byte[] encrypt(boolean defaultPassword, byte lowerByte, byte higherByte, byte[] encryptData) {
        // 待加密的数据需要填充成blockSize位，因为AES加密方式的规定
        byte[] fillData = new byte[blockSize];
        // 首先将16进制数据复制到填充数组
        System.arraycopy(encryptData, 0, fillData, 0, Math.min(blockSize, encryptData.length));
        // 然后将填充的数据全部补为填充的字节数
        if (encryptData.length < blockSize) {
            // The fill is PKCS#7 style: a 10-byte input gets six bytes of 0x06. An input of 16
            // bytes gets no fill, and a longer one is cut to its first 16 bytes.
            int fillLength = blockSize - encryptData.length;
            for (int index = 0; index < fillLength; index++) {
                fillData[encryptData.length + index] = (byte) fillLength;
            }
        }
        Log.d(TAG, "encrypt(): filled = " + Arrays.toString(decimalByte2hexByte(fillData)));

        byte[] realKey = new byte[16];
        // Works on a copy, so the custom bytes never change the shared static key.
        System.arraycopy(key, 0, realKey, 0, realKey.length);
        if (!defaultPassword) {
            // 用户自定义密码最低两位替换
            realKey[14] = higherByte;
            // The high byte goes to index 14 and the low byte to index 15.
            realKey[15] = lowerByte;
        }

        try {
            SecretKeySpec aesKey = new SecretKeySpec(realKey, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            // The cipher adds its own PKCS5 block to the 16-byte input, giving 32 bytes. In ECB
            // the first block depends only on fillData, so only that block is kept.
            byte[] byte_encode = cipher.doFinal(fillData);
            byte[] result = new byte[16];
            System.arraycopy(byte_encode, 0, result, 0, 16);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * The input must be whole 16-byte blocks that end in valid padding. A block from encrypt whose
     * input was under 16 bytes qualifies, because the manual fill is stripped as padding, and it
     * decrypts back to the original bytes.
     */
    public static byte[] decrypt(byte[] decryptBytes) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] result = cipher.doFinal(decryptBytes);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static String deviceName2hexadecimalUpper(String deviceName) {
        // A null or blank name is returned unchanged. Otherwise the first three characters are
        // dropped and the rest is hex-encoded using the default charset, so "DN-A1" gives "4131".
        // A non-blank name shorter than three characters throws StringIndexOutOfBoundsException.
        return deviceName == null || deviceName.trim().isEmpty() ? deviceName : decimalByte2hexString(deviceName.substring(3).getBytes()).toUpperCase();
    }

    /**
     * 把十进制数组转换成两位的十六进制
     */
    public static String decimalByte2hexString(byte[] decimalArray) {
        StringBuilder result = new StringBuilder();
        for (byte b : decimalArray) {
            // Masking with 0xFF maps negative bytes into 0–255, so (byte) 0xA5 prints as A5
            // instead of a sign-extended value.
            String hexadecimal = String.format("%02X", b & 0XFF);
            if (hexadecimal.length() == 1) {
                hexadecimal = "0" + hexadecimal;
            }
            result.append(hexadecimal);
        }
        return result.toString();
    }

    /**
     * 把十进制数组转换成两位的十六进制字符串数组
     */
    public static String[] decimalByte2hexByte(byte[] decimalArray) {
        // Gives one two-digit string per byte, used by encrypt to log the filled block.
        String[] result = new String[decimalArray.length];
        for (int index = 0; index < decimalArray.length; index++) {
            byte b = decimalArray[index];
            String hexadecimal = String.format("%02X", b & 0XFF);
            result[index] = hexadecimal;
        }
        return result;
    }

}
