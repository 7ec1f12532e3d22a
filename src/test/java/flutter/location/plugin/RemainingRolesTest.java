/*
 * Exercises the remaining roles PluginHost takes depending on its constructor arguments. These are
 * RSA block encryption with an installed public key, the angle between the mean of the first half
 * of a sample array and the mean of the whole, and font results posted to a reply on the main
 * looper. It also covers extractors built by class name and a ViewModel fetched through a factory
 * with creation extras.
 */
package flutter.location.plugin;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemainingRolesTest {
    @Test
    public void rsaEncryptsInBlocksWithTheInstalledKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte RSA blocks. PKCS#1 padding leaves at most 117 plaintext
        // bytes per block, so 300 bytes split into 117, 117 and 66, which makes three blocks and
        // 384 bytes.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The key host starts with an empty byte array, and the installer wraps the key host, so
        // installing through the installer changes the key.
        PluginHost key = new PluginHost(0, (Object) null, new byte[0]);
        PluginHost installer = new PluginHost(0, (Object) null, key);
        installer.setPublicKey("k001", pair.getPublic().getEncoded());
        byte[] data = new byte[300];
        Arrays.fill(data, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        key.encryptRsaChunks(out, data);
        byte[] encrypted = out.toByteArray();
        assertEquals(384, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte block is decrypted on its own and the plaintexts are concatenated in
        // order.
        for (int offset = 0; offset < 384; offset += 128) {
            plain.write(cipher.doFinal(encrypted, offset, 128));
        }
        assertArrayEquals(data, plain.toByteArray());

        // The shorter id "k1" is refused: the installer's payload becomes "0000" and the key's
        // payload is not the generated public key.
        installer.setPublicKey("k1", pair.getPublic().getEncoded());
        assertEquals("0000", installer.payload);
        assertNotEquals(pair.getPublic(), key.payload);
        // Empty key bytes are refused the same way, even with a well-formed id.
        installer.setPublicKey("k002", new byte[0]);
        assertEquals("0000", installer.payload);
    }

    @Test
    public void splitAngleComparesFirstHalfWithWhole() {
        PluginHost host = new PluginHost(0, new double[3], new double[3]);
        double[][] constant = {{1, 1, 1, 1}, {2, 2, 2, 2}, {3, 3, 3, 3}};
        // Every row is constant, so the first-half mean equals the whole mean and the angle is 0.
        assertEquals(0, host.computeSplitAngle(constant, 0, 4), 1e-6);
        // The first half's mean is (1, 0, 0), the whole's (0, 1, 0).
        double[][] orthogonal = {{1, 1, -1, -1}, {0, 0, 2, 2}, {0, 0, 0, 0}};
        // Orthogonal means give π/2, so the angle is reported in radians.
        assertEquals(Math.PI / 2, host.computeSplitAngle(orthogonal, 0, 4), 1e-6);
    }

    @Test
    public void fontResultReachesTheReplyOnTheMainLooper() {
        List<Object> replies = new ArrayList<>();
        locsdk.CallbackBridge callback = new locsdk.CallbackBridge((messaging.Reply) replies::add);
        // The handler is bound to the main looper, so results are posted there rather than
        // delivered inline.
        PluginHost host = new PluginHost(0, new Handler(Looper.getMainLooper()), callback);
        host.onFontRequestResult(new fonts.FontResult(0, Typeface.DEFAULT));
        host.onFontRequestResult(new fonts.FontResult(3, null));
        // Nothing arrives until the main looper runs the posted messages.
        assertTrue(replies.isEmpty());
        ShadowLooper.idleMainLooper();
        // Order is kept: a success delivers the typeface, and a failure with no typeface delivers
        // its status code, 3.
        assertEquals(Arrays.asList(Typeface.DEFAULT, 3), replies);
    }

    /**
     * Public and static with a String constructor, so the loader can build it by reflection from
     * its class name.
     */
    public static class Extractor implements extractors.ContainerExtractor {
        public final String name;

        public Extractor(String name) {
            this.name = name;
        }
    }

    @Test
    public void extractorsAreBuiltByName() {
        PluginHost found = new PluginHost(new extensions.ExtensionLoader(Extractor.class.getName(), String.class));
        assertEquals("mp4", ((Extractor) found.createExtractor("mp4")).name);
        // An unknown class name yields null, and the host's payload flag becomes true.
        PluginHost missing = new PluginHost(new extensions.ExtensionLoader("no.such.Extractor"));
        assertNull(missing.createExtractor());
        assertTrue(((java.util.concurrent.atomic.AtomicBoolean) missing.payload).get());
    }

    /**
     * Records the class and extras the factory was handed.
     */
    public static class Model extends ViewModel {
        Class type;
        CreationExtras extras;
    }

    @Test
    public void viewModelComesFromTheFactory() {
        CreationExtras args = new MutableCreationExtras();
        PluginHost owner = new PluginHost(new ViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> type, CreationExtras extras) {
                Model model = new Model();
                model.type = type;
                model.extras = extras;
                return (T) model;
            }
        }, args);
        // getViewModel hands the factory the requested class and the extras given at construction.
        Model model = (Model) owner.getViewModel(Model.class, "key");
        assertSame(Model.class, model.type);
        assertSame(args, model.extras);
    }
}
