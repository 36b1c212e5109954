package games.my.mrgs;

import android.util.Log;

import com.quatenia.studio.AppUtils;
import com.quatenia.studio.CornerFamilies;
import com.quatenia.studio.CryptoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * MRGSList
 * Serializable list that is stored encrypted.
 * <p/>
 */
public class MRGSList extends ArrayList<Object> {
    /**
     * A fixed serialVersionUID keeps saved files readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public MRGSList() {
        super();
    }

    public MRGSList(int capacity) {
        super(capacity);
    }

    /**
     * Loads an MRGSList object stored with save. If an error occurs, returns null.
     *
     * @param fileName file name the list was saved under
     * @return Loaded MRGSList or null in case of errors
     */
    public static MRGSList open(final String fileName) {
        // Returns null if the file cannot be read, decryption fails, or the bytes do not
        // deserialize to an MRGSList. A wrong type falls to the generic catch as a
        // ClassCastException.
        byte[] dataEncrypted = CornerFamilies.readFile(fileName);

        MRGSList result = null;
        if (dataEncrypted != null) {
            // The key is derived from AppUtils.keySeed on each call, and save uses the same
            // derivation, so both must see the same seed.
            byte[] key = AppUtils.deriveKey(AppUtils.keySeed)
                    .getBytes();
            byte[] decrypted = CryptoUtils.decrypt(dataEncrypted,
                    key, true);
            if (decrypted != null) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decrypted);
                try {
                    ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
                    result = (MRGSList) inputStream.readObject();
                } catch (StreamCorruptedException
                        | OptionalDataException
                        | ClassNotFoundException e) {
                    Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
                } catch (Exception e) {
                    Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
                } catch (Throwable throwable) {
                    Log.e(MRGSLog.LOG_TAG, throwable.getMessage(), throwable);
                }
            }
        }
        return result;
    }

    /**
     * Saves MRGSList object encrypted
     *
     * @param fileName file name used in this method must be the same as used in 'open'!
     */
    public void save(final String fileName) {
        // Serialization failures are only logged; the encrypt and write steps still run with
        // whatever bytes reached bos.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(bos);
        } catch (IOException e) {
            Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
        }
        if (outputStream != null) {
            try {
                outputStream.writeObject(this);
            } catch (IOException e) {
                Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
            }
        }
        byte[] encryptedData = CryptoUtils.encrypt(bos.toByteArray(), AppUtils.deriveKey(AppUtils.keySeed).getBytes());
        CornerFamilies.writeFile(fileName, encryptedData);
    }
}
