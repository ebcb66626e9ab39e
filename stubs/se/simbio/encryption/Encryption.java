// Stand-in for the Encryption library (se.simbio.encryption), which no registry here serves.
// It decodes nothing: the app's only user (TubeEncryption) has no caller, so decrypt returns null.
package se.simbio.encryption;

public class Encryption {

    private Encryption() {
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    /** Decodes nothing; always null. */
    public String decrypt(String data) {
        return null;
    }
}
