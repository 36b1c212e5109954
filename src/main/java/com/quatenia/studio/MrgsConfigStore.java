/*
 * Reads MRGS service settings from an XML stream and keeps them in one shared instance. It also
 * stores and reloads those settings as encrypted Base64 text in the MRGService shared preferences.
 * parseXml fills serviceParams and sections. saveOptions writes only when serviceParams is set.
 * loadLatestOptions decodes using the same key derivation, so the save and load paths must keep
 * the key seed and encoding in step.
 */
package com.quatenia.studio;

import android.content.Context;
import android.util.Base64;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGServiceParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MrgsConfigStore {
    public static final String TAG = MrgsConfigStore.class.getSimpleName();
    public static final MrgsConfigStore instance = new MrgsConfigStore();
    public final HashMap extras = new HashMap();
    public HashMap sections = new HashMap();
    public MRGServiceParams serviceParams;

    /**
     * Expects a root MRGService element: its first child is parsed by ServiceParamsParser and the
     * next element by SectionParser. Any exception inside the try block is logged, reported under
     * the name MRGService.xml and returned as false, and the stream is closed when the block
     * exits.
     */
    public final boolean parseXml(InputStream inputStream, String first, String second) throws IOException, XmlPullParserException {
        XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
        newInstance.setNamespaceAware(true);
        XmlPullParser newPullParser = newInstance.newPullParser();
        newPullParser.setInput(new InputStreamReader(inputStream));
        try {
            newPullParser.nextTag();
            // 2 is XmlPullParser.START_TAG, so the root must be a start tag named MRGService.
            newPullParser.require(2, null, "MRGService");
            newPullParser.nextTag();
            this.serviceParams = new ServiceParamsParser(first, second).parse(newPullParser);
            newPullParser.nextTag();
            // sections is replaced only after serviceParams has been assigned. A failure in
            // section parsing therefore leaves the new serviceParams paired with the old sections.
            this.sections = SectionParser.parse(newPullParser);
            return true;
        } catch (Exception e) {
            MRGSLog.error(e);
            CrashReporter.getInstance().report("MRGService.xml", e.getLocalizedMessage());
            return false;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Returns null when nothing was saved or the stored string is empty. It also returns null when
     * the decrypted text is not valid JSON.
     */
    public static MRGServiceParams loadLatestOptions(Context context) {
        String string = context.getSharedPreferences("MRGService", 0).getString("service_params", null);
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        String key = AppUtils.deriveKey(AppUtils.keySeed);
        try {
            return MRGServiceParams.from(new JSONObject(new String(CryptoUtils.decrypt(Base64.decode(string, 0), key.getBytes(), true))));
        } catch (JSONException e) {
            MRGSLog.d("MRGService#readLatestOptions: " + e);
            return null;
        }
    }

    public final void saveOptions(Context context) {
        if (this.serviceParams != null) {
            try {
                String key = AppUtils.deriveKey(AppUtils.keySeed);
                // Serializes to JSON, encrypts with the derived key and Base64-encodes with
                // default flags; apply() then writes to disk asynchronously.
                String encodeToString = Base64.encodeToString(CryptoUtils.encrypt(this.serviceParams.toJson().toString().getBytes(), key.getBytes()), 0);
                context.getSharedPreferences("MRGService", 0).edit().putString("service_params", encodeToString).apply();
            } catch (JSONException e) {
                MRGSLog.d("MRGService#saveSettings: " + e);
            }
        }
    }
}
