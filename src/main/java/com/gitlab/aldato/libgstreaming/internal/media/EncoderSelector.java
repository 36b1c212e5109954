/*
 * Picks a MediaCodec encoder for a MIME type and returns it paired with its capabilities for that
 * type. findEncoder scans the full codec list and keeps the encoders that declare the type. It
 * orders them unclassified first, then software, then hardware, using isSoftwareCodec and, on API
 * 29 and later, the platform hardware flag. Each candidate's capabilities go through the caller's
 * predicate, and the first one that passes wins; if none pass, a RuntimeException is thrown.
 * getCodecNames turns codec lists into names for the debug logs.
 */
package com.gitlab.aldato.libgstreaming.internal.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class EncoderSelector {
    public static Pair findEncoder(final String str, Function1 function1) {
        // Flag 1 is MediaCodecList.ALL_CODECS, so codecs outside the regular set are scanned too.
        Iterable allCodecs = ArraysKt.asIterable(new MediaCodecList(1).getCodecInfos());
        ArrayList arrayList = new ArrayList();
        for (Object obj : allCodecs) {
            MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) obj;
            if (mediaCodecInfo.isEncoder()) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                int length = supportedTypes.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (StringsKt.equals(supportedTypes[i], str, true)) {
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
            // Before API 29 the hardware flag does not exist, so a codec counts as hardware
            // whenever the name heuristic in isSoftwareCodec says it is not software.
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
        List prioritized = CollectionsKt.plus(arrayList3, arrayList2);
        // minus drops every codec already in the software or hardware list, leaving codecs in
        // neither. Before API 29 this set is empty, because every codec falls into exactly one of
        // the two lists.
        List others = CollectionsKt.minus(arrayList, prioritized);
        List sorted = CollectionsKt.plus(others, CollectionsKt.plus(arrayList3, arrayList2));
        Log.d("DACodec", "All codecs for " + str + ": " + getCodecNames(arrayList));
        Log.d("DACodec", "HW codecs for " + str + ": " + getCodecNames(arrayList2));
        Log.d("DACodec", "Sorted codecs for " + str + ": " + getCodecNames(sorted));
        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (Object next : sorted) {
            // Capabilities are read for the same MIME type, so the predicate judges exactly the
            // type requested.
            arrayList4.add(new Pair(next, ((MediaCodecInfo) next).getCapabilitiesForType(str)));
        }
        ArrayList arrayList5 = new ArrayList();
        for (Object next2 : arrayList4) {
            // Filtering keeps the sorted order, so the first pair left is the highest-ranked
            // acceptable codec.
            if (((Boolean) function1.invoke(((Pair) next2).getSecond())).booleanValue()) {
                arrayList5.add(next2);
            }
        }
        ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList5, 10));
        Iterator it = arrayList5.iterator();
        while (it.hasNext()) {
            arrayList6.add((MediaCodecInfo) ((Pair) it.next()).getFirst());
        }
        Log.d("DACodec", "Filtered codecs for " + str + ": " + getCodecNames(arrayList6));
        // The filtered list is logged before this check, so an empty result still appears in the
        // log before the exception.
        if (arrayList5.isEmpty()) {
            throw new RuntimeException("Encoder not found!");
        }
        Pair pair = (Pair) CollectionsKt.first(arrayList5);
        Log.d("DACodec", "Choosen codec for " + str + ": " + ((MediaCodecInfo) pair.getFirst()).getName());
        return new Pair(pair.getFirst(), pair.getSecond());
    }

    public static Pair getSuitableEncoder() {
        // Picks an AAC encoder (audio/mp4a-latm) through findEncoder with the AcceptAllCodecs
        // predicate.
        return findEncoder("audio/mp4a-latm", AcceptAllCodecs.INSTANCE);
    }

    public static boolean isSoftwareCodec(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            return info.isSoftwareOnly();
        }
        // Before API 29 software codecs are recognized by their name prefixes
        String name = info.getName().toLowerCase(Locale.US);
        return !StringsKt.startsWith(name, "arc.", false) && (StringsKt.startsWith(name, "omx.google.", false)
                || StringsKt.startsWith(name, "omx.ffmpeg.", false)
                || StringsKt.startsWith(name, "omx.sec.", false) && StringsKt.contains(name, ".sw.", false)
                || name.equals("omx.qcom.video.decoder.hevcswvdec") || StringsKt.startsWith(name, "c2.android.", false)
                || StringsKt.startsWith(name, "c2.google.", false)
                || !StringsKt.startsWith(name, "omx.", false) && !StringsKt.startsWith(name, "c2.", false));
    }

    public static ArrayList getCodecNames(List list) {
        // The list is presized to the input size, and the names keep the input order.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object info : list) {
            arrayList.add(((MediaCodecInfo) info).getName());
        }
        return arrayList;
    }
}
