/*
 * Converts strings to and from a protected form through one static call, PDE, where the mode
 * string picks the path. "D1" unwraps two Base64 layers, removing X.PD between them, then decrypts
 * AES-CBC. "ES1" encrypts with a password-based DES key built from Z.K, and "DS1" reverses "ES1".
 * D1 turns any failure into an empty string, ES1 and DS1 return the message of the checked
 * exceptions they list, and an unknown mode returns an empty string.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RML_Class {
    /**
     * ES1 and DS1 share this salt and the iteration count 19; both branches must use the same
     * values or DS1 cannot reverse ES1.
     */
    public static byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    public RML_Class(){}
    /**
     * Modes is matched case-sensitively with equals, so a null Modes throws a
     * NullPointerException.
     */
    public static String PDE(String inputValue, String Modes) {
        String Values = "";
        if (Modes.equals("D1")) {
            try {
                byte[] data = Base64.decode(inputValue, Base64.DEFAULT);
                // The first decode gives text that still contains X.PD; removing every occurrence
                // leaves the inner Base64 string.
                String b641stDecode = new String(data, "UTF-8").replace(X.PD, "");
                data = Base64.decode(b641stDecode, Base64.DEFAULT);
                // The first 16 bytes carry the IV, the rest is the cipher text
                IvParameterSpec iv = new IvParameterSpec(data,0,16);
                // The key is the UTF-8 bytes of Z.K, so its length must be a valid AES key size
                // (16, 24 or 32 bytes) or init fails and the catch returns "".
                SecretKeySpec skeySpec = new SecretKeySpec(Z.K.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                // Decrypts from offset 16 to the end; input under 16 bytes fails in
                // IvParameterSpec and also returns "". The plain text is decoded with the platform
                // default charset.
                return  new String(cipher.doFinal(data, 16, data.length - 16));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return  "";
            }
        }
        else if (Modes.equals("ES1")) {
            try {
                // The key and parameters are built the same way in ES1 and DS1; changing the count
                // or algorithm in one branch alone breaks round trips.
                PBEKeySpec pBEKeyPS = new PBEKeySpec(Z.K.toCharArray(), salt, 19);
                SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                SecretKey key = keyFac.generateSecret(pBEKeyPS);
                PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 19);
                Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm());
                pbeCipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
                byte[] encData = pbeCipher.doFinal(inputValue.getBytes("UTF-8"));
                Values = new String(encData);
                // From Android O on, the result is standard Base64 of the cipher bytes.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                    Values = new  String(java.util.Base64.getEncoder().encode(encData));
            } catch (NoSuchAlgorithmException e) {
                Values = e.getMessage();
            } catch (InvalidKeySpecException e) {
                Values = e.getMessage();
            } catch (NoSuchPaddingException e) {
                Values = e.getMessage();
            } catch (InvalidKeyException e) {
                Values = e.getMessage();
            } catch (InvalidAlgorithmParameterException e) {
                Values = e.getMessage();
            } catch (UnsupportedEncodingException e) {
                Values = e.getMessage();
            } catch (IllegalBlockSizeException e) {
                Values = e.getMessage();
            } catch (BadPaddingException e) {
                Values = e.getMessage();
            }
        } else if (Modes.equals("DS1")) {
            try {
                PBEKeySpec pBEKeyPS = new PBEKeySpec(Z.K.toCharArray(), salt, 19);
                SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                SecretKey key = keyFac.generateSecret(pBEKeyPS);
                PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 19);
                Cipher pbeCipher = Cipher.getInstance(key.getAlgorithm());
                pbeCipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
                byte[] signBytes = null;
                // DS1 expects Base64 input: the java.util decoder from Android O on, and
                // android.util Base64 with NO_WRAP before that.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    signBytes = pbeCipher.doFinal(java.util.Base64.getDecoder().decode(inputValue));
                }else{
                    signBytes = pbeCipher.doFinal(Base64.decode(inputValue.getBytes(), Base64.NO_WRAP));
                }
                // Plain text is read back as UTF-8, matching the bytes ES1 encrypted.
                Values = new String(signBytes, "UTF-8");
            }
            catch (NoSuchAlgorithmException e) {
                Values = e.getMessage();
            } catch (InvalidKeySpecException e) {
                Values = e.getMessage();
            } catch (NoSuchPaddingException e) {
                Values = e.getMessage();
            } catch (InvalidKeyException e) {
                Values = e.getMessage();
            } catch (InvalidAlgorithmParameterException e) {
                Values = e.getMessage();
            } catch (UnsupportedEncodingException e) {
                Values = e.getMessage();
            } catch (IllegalBlockSizeException e) {
                Values = e.getMessage();
            } catch (BadPaddingException e) {
                Values = e.getMessage();
            }
        }
        return Values;
    }
}
