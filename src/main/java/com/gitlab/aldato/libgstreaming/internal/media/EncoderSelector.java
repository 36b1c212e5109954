package com.gitlab.aldato.libgstreaming.internal.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.quatenia.studio.CollectionUtils;
import com.quatenia.studio.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.b;
import kotlin.collections.c;

public final class EncoderSelector {
    /**
     * Returns the first entry in the prioritized order that passes function1, along with that
     * codec's capabilities for str. Throws RuntimeException when no encoder passes, and also when
     * none supports str.
     */
    public static Pair findEncoder(final String str, Function1 function1) {
        Iterable allCodecs = b.o0(new MediaCodecList(1).getCodecInfos());
        ArrayList arrayList = new ArrayList();
        for (Object obj : allCodecs) {
            MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) obj;
            // A codec is added once even if it lists str more than once, because the loop breaks
            // on the first match.
            if (mediaCodecInfo.isEncoder()) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                int length = supportedTypes.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (kotlin.text.b.f(supportedTypes[i], str)) {
                        arrayList.add(obj);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : arrayList) {
            MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) obj2;
            boolean isHardwareCodec;
            // Below API 29 anything not recognized as software counts as hardware, so each codec
            // lands in exactly one of the two lists. From 29 on, a codec can be in neither.
            if (Build.VERSION.SDK_INT >= 29) {
                isHardwareCodec = mediaCodecInfo2.isHardwareAccelerated();
            } else {
                isHardwareCodec = !isSoftwareCodec(mediaCodecInfo2);
            }
            if (isHardwareCodec) {
                arrayList2.add(obj2);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        for (Object obj3 : arrayList) {
            if (isSoftwareCodec((MediaCodecInfo) obj3)) {
                arrayList3.add(obj3);
            }
        }
        // Codecs that are neither software nor hardware come first, then software, then hardware ones
        ArrayList prioritized = c.P0(arrayList3, arrayList2);
        List others = c.N0(arrayList, prioritized);
        ArrayList sorted = c.P0(others, c.P0(arrayList3, arrayList2));
        Log.d("DACodec", "All codecs for " + str + ": " + getCodecNames(arrayList));
        Log.d("DACodec", "HW codecs for " + str + ": " + getCodecNames(arrayList2));
        Log.d("DACodec", "Sorted codecs for " + str + ": " + getCodecNames(sorted));
        // Each codec in sorted supports str, so asking it for capabilities of that type is valid.
        ArrayList arrayList4 = new ArrayList(CollectionUtils.sizeOrDefault(sorted, 10));
        for (Object next : sorted) {
            arrayList4.add(new Pair(next, ((MediaCodecInfo) next).getCapabilitiesForType(str)));
        }
        // Filtering keeps the prioritized order, so the preference set above decides among codecs
        // the predicate accepts.
        ArrayList arrayList5 = new ArrayList();
        for (Object next2 : arrayList4) {
            if (((Boolean) function1.invoke(((Pair) next2).d())).booleanValue()) {
                arrayList5.add(next2);
            }
        }
        ArrayList arrayList6 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList5, 10));
        Iterator it = arrayList5.iterator();
        while (it.hasNext()) {
            arrayList6.add((MediaCodecInfo) ((Pair) it.next()).c());
        }
        Log.d("DACodec", "Filtered codecs for " + str + ": " + getCodecNames(arrayList6));
        // The filtered names are logged before this check, so an empty result still shows which
        // codecs were rejected.
        if (arrayList5.isEmpty()) {
            throw new RuntimeException("Encoder not found!");
        }
        Pair pair = (Pair) c.F0(arrayList5);
        Log.d("DACodec", "Choosen codec for " + str + ": " + ((MediaCodecInfo) pair.c()).getName());
        return new Pair(pair.c(), pair.d());
    }

    public static Pair getSuitableEncoder() {
        return findEncoder("audio/mp4a-latm", SuitableEncoderPredicate.INSTANCE);
    }

    /**
     * From API 29 the platform flag decides. Earlier devices fall back to name matching.
     */
    public static boolean isSoftwareCodec(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            return info.isSoftwareOnly();
        }
        // Before API 29 software codecs are recognized by their name prefixes
        String name = info.getName().toLowerCase(Locale.US);
        // Names starting with "arc." are never software. Names without an "omx." or "c2." prefix
        // always count as software.
        return !kotlin.text.b.z(name, "arc.", false) && (kotlin.text.b.z(name, "omx.google.", false)
                || kotlin.text.b.z(name, "omx.ffmpeg.", false)
                || kotlin.text.b.z(name, "omx.sec.", false) && kotlin.text.b.d(name, ".sw.", false)
                || name.equals("omx.qcom.video.decoder.hevcswvdec") || kotlin.text.b.z(name, "c2.android.", false)
                || kotlin.text.b.z(name, "c2.google.", false)
                || !kotlin.text.b.z(name, "omx.", false) && !kotlin.text.b.z(name, "c2.", false));
    }

    /**
     * Used only for log output. Names keep the order of the input list.
     */
    public static ArrayList getCodecNames(ArrayList list) {
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
        for (Object info : list) {
            arrayList.add(((MediaCodecInfo) info).getName());
        }
        return arrayList;
    }
}
