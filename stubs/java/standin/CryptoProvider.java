/*
 * Stand-in for the "Crypto" security provider of the old Android platform, which no JVM has:
 * its SHA1PRNG, once seeded, gives the same bytes for the same seed, which is how util/Crypto
 * turns TheApp.temporaryKey into the key of the stored ids and passwords. Registered by the
 * host (the start and the tests), never by app code.
 */
package standin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

public class CryptoProvider extends Provider {
    public CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG that follows its seed");
        put("SecureRandom.SHA1PRNG", SeededSha1Random.class.getName());
    }

    /** Each block is SHA-1 over the seed and a counter. */
    public static class SeededSha1Random extends SecureRandomSpi {
        private byte[] seed = new byte[0];
        private long counter;
        private byte[] block = new byte[0];
        private int used;

        @Override
        protected void engineSetSeed(byte[] more) {
            byte[] joined = new byte[seed.length + more.length];
            System.arraycopy(seed, 0, joined, 0, seed.length);
            System.arraycopy(more, 0, joined, seed.length, more.length);
            seed = joined;
            counter = 0;
            used = block.length;
        }

        @Override
        protected void engineNextBytes(byte[] out) {
            for (int i = 0; i < out.length; i++) {
                if (used >= block.length) {
                    block = digest(counter++);
                    used = 0;
                }
                out[i] = block[used++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int length) {
            byte[] out = new byte[length];
            engineNextBytes(out);
            return out;
        }

        private byte[] digest(long n) {
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(seed);
                for (int i = 0; i < 8; i++)
                    sha1.update((byte) (n >>> (8 * i)));
                return sha1.digest();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
