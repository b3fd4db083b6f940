/*
 * Checks two helpers against the JDK. AesUtil's hex AES output must match a Cipher run on the same
 * input and must decrypt back to it. EncryptUtil's device id and sign are recomputed by hand. The
 * id test also needs the id to be kept in preferences and returned unchanged on a later call.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenlafen.locate.utils.AesUtil;
import com.fenlafen.locate.utils.EncryptUtil;
import com.fenlafen.locate.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignAesTest extends AppTest {

    @Test
    public void aesWithLuckKeyRoundTrips() throws Exception {
        String plain = "{\"tel\":\"13900000000\",\"nike\":\"用户0000\"}";
        String hex = AesUtil.encryptByAES(plain, "qwer");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The 16-byte literal gives AES-128 in ECB mode with PKCS5 padding, and HexFormat.of()
        // writes lower-case hex. Any change in mode, padding, key derivation or hex case in
        // AesUtil breaks the assert below.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("_KEYPLACE__qwer_".getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(HexFormat.of().formatHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))), hex);
        assertEquals(plain, AesUtil.decryptByAES(hex, "qwer"));
        String wrong;
        // A wrong key can either throw on bad padding or return garbage, so both outcomes end in a
        // value that only has to differ from the plain text.
        try {
            wrong = AesUtil.decryptByAES(hex, "qwes");
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals(plain, wrong);
    }

    @Test
    public void signIsUpperMd5OfSaltAndKeptDeviceId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String id = EncryptUtil.getDeviceId(context);
        assertTrue(id.matches("[0-9A-Z]{8}"));
        // The stored value may be in another case, hence toUpperCase. The empty default makes the
        // assert fail if nothing was stored.
        assertEquals(id, PreferenceUtil.getString("sky_net_code", "").toUpperCase());
        assertEquals(id, EncryptUtil.getDeviceId(context));
        // The sign is the MD5 of this UTF-8 string with the device id appended, written as 32
        // upper-case hex characters from the 16 digest bytes.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("salt=SIGN_SALT_PLACEHOLDER&token=" + id).getBytes(StandardCharsets.UTF_8));
        assertEquals(HexFormat.of().withUpperCase().formatHex(md5), EncryptUtil.geneSign(context));
    }
}
