/*
 * Prepares an H.264 (video/avc) MediaCodec encoder that takes frames from an input Surface.
 * prepare starts a dedicated HandlerThread and asks EncoderSelector for the best-ranked AVC
 * encoder whose capabilities pass SurfaceColorFormatCheck. It rescales the size so the shorter
 * side is 720 when the request exceeds the codec limit or the device is low on memory, and adjusts
 * odd sizes for encoders named hisi.video.encoder. It then configures the codec in encode mode; if
 * that throws, the codec is released and rebuilt at 30 fps. The final size, codec, input surface
 * and an EncoderCallback are kept in fields.
 */
package com.gitlab.aldato.libgstreaming.internal.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.quatenia.studio.AppUtils;
import com.quatenia.studio.BaseEncoder;
import com.quatenia.studio.EncoderCallback;
import com.quatenia.studio.RtmpConnectChecker;
import com.gitlab.aldato.libgstreaming.internal.media.EncoderSelector;

import java.io.IOException;

import kotlin.Pair;
import kotlin.math.MathKt;

public final class VideoEncoder extends BaseEncoder {
    public final RtmpConnectChecker context;
    public MediaCodec codec;
    public EncoderCallback encoderCallback;
    public Surface inputSurface;
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Stays -1 by -1 until prepare stores the final encoded size.
     */
    public Size size = new Size(-1, -1);

    public VideoEncoder(RtmpConnectChecker rtmpConnectChecker) {
        super("video");
        this.context = rtmpConnectChecker;
    }

    /**
     * i and i2 are the requested width and height, i3 the bitrate and i4 the frame rate. i4 must
     * be non-zero because it divides one second in microseconds.
     */
    public void prepare(int i, int i2, int i3, int i4) throws IOException {
        String name = VideoEncoder.class.getSimpleName();
        HandlerThread handlerThread2 = new HandlerThread(name);
        // The thread must be started before getLooper, which blocks until its looper exists.
        handlerThread2.start();
        this.handlerThread = handlerThread2;
        Handler handler2 = new Handler(handlerThread2.getLooper());
        this.handler = handler2;
        Pair findEncoder = EncoderSelector.findEncoder("video/avc", SurfaceColorFormatCheck.INSTANCE);
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) findEncoder.getFirst();
        MediaCodecInfo.CodecCapabilities codecCapabilities = (MediaCodecInfo.CodecCapabilities) findEncoder.getSecond();
        Range supportedWidths = codecCapabilities.getVideoCapabilities().getSupportedWidths();
        Integer num = (Integer) supportedWidths.getUpper();
        Range supportedHeights = codecCapabilities.getVideoCapabilities().getSupportedHeights();
        Integer num2 = (Integer) supportedHeights.getUpper();
        int intValue = num.intValue();
        // Both sides are checked against the larger upper bound. A portrait 1080x1920 request
        // therefore passes a codec whose width limit is 1920 even if its height limit is lower.
        int max = Math.max(intValue, num2.intValue());
        int widthAlignment = codecCapabilities.getVideoCapabilities().getWidthAlignment();
        int heightAlignment = codecCapabilities.getVideoCapabilities().getHeightAlignment();
        Log.d("SceneEncoder", "Encoder name = " + mediaCodecInfo.getName());
        Log.d("SceneEncoder", "Requested width = " + i + ", height = " + i2);
        Log.d("SceneEncoder", "codecMaxSupportedWidth = " + num + ", codecMaxSupportedHeight = " + num2);
        Log.d("SceneEncoder", "codecWidthAligment = " + widthAlignment + ", codecHeightAlignment = " + heightAlignment);
        if (i > max || i2 > max || AppUtils.isLowMemoryDevice) {
            Log.w("SceneEncoder", "Width of height exceeds limit maxSupportedSize(" + max + "), or it's LowMem device, decrease to 720p");
            // Example: 1920x1080 over the limit gives min = 0.667 and width = round(640) * 2 =
            // 1280, with height 720. A square size takes the else branch and becomes 720x720. On a
            // low-memory device, a 640x480 request is scaled up to 960x720.
            float min = ((float) 720) / ((float) Math.min(i, i2));
            // Scale the shorter side to 720 and round the other one to an even value
            if (i > i2) {
                i = MathKt.roundToInt(((float) i) * min / 2) * 2;
                i2 = 720;
            } else {
                i2 = MathKt.roundToInt(((float) i2) * min / 2) * 2;
                i = 720;
            }
        }
        String name2 = mediaCodecInfo.getName();
        String lowerCase = name2.toLowerCase();
        Pair pair;
        if (kotlin.text.StringsKt.contains(lowerCase, "hisi.video.encoder", false)) {
            Log.w("SceneEncoder", "We suppose that hisi encoder should work with width/height dividable 2");
            // An odd width drops by one and an odd height rises by one, so 1281x721 becomes
            // 1280x722.
            pair = new Pair(Integer.valueOf(i % 2 != 0 ? i - 1 : i), Integer.valueOf(i2 % 2 != 0 ? i2 + 1 : i2));
        } else {
            Log.w("SceneEncoder", "Alignment isn't needed");
            pair = new Pair(Integer.valueOf(i), Integer.valueOf(i2));
        }
        int intValue2 = ((Number) pair.getFirst()).intValue();
        int intValue3 = ((Number) pair.getSecond()).intValue();
        Log.d("SceneEncoder", "Transformed w/h = " + intValue2 + ", " + intValue3);
        this.size = new Size(intValue2, intValue3);
        String str = "video/avc";
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat(str, intValue2, intValue3);
        int i5 = 2130708361;
        // 0x7F000789 is MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, the color format for
        // Surface input.
        createVideoFormat.setInteger("color-format", 0x7F000789);
        createVideoFormat.setInteger("max-input-size", 0);
        createVideoFormat.setInteger("bitrate", i3);
        int i6 = i4;
        createVideoFormat.setInteger("frame-rate", i4);
        // The interval is in seconds, so a key frame is requested every two seconds.
        createVideoFormat.setInteger("i-frame-interval", 2);
        // One frame period in microseconds, so 30 fps gives 33333. The long division throws
        // ArithmeticException when i4 is 0.
        createVideoFormat.setInteger("repeat-previous-frame-after", (int) (1000000 / ((long) i4)));
        // Mode 2 is BITRATE_MODE_CBR; without it the codec keeps its default bitrate mode.
        if (codecCapabilities.getEncoderCapabilities().isBitrateModeSupported(2)) {
            createVideoFormat.setInteger("bitrate-mode", 2);
        } else {
            Log.w("SceneEncoder", "BITRATE_MODE_CBR is not supported!");
        }
        // Same size and bitrate as the first format, but fixed at 30 fps.
        MediaFormat createVideoFormat2 = MediaFormat.createVideoFormat(str, intValue2, intValue3);
        createVideoFormat2.setInteger("color-format", 2130708361);
        createVideoFormat2.setInteger("max-input-size", 0);
        createVideoFormat2.setInteger("bitrate", i3);
        createVideoFormat2.setInteger("frame-rate", 30);
        createVideoFormat2.setInteger("i-frame-interval", 2);
        createVideoFormat2.setInteger("repeat-previous-frame-after", 33333);
        if (codecCapabilities.getEncoderCapabilities().isBitrateModeSupported(2)) {
            createVideoFormat2.setInteger("bitrate-mode", 2);
        } else {
            Log.w("SceneEncoder", "BITRATE_MODE_CBR is not supported!");
        }
        // Same requested frame rate as the first format, but fixed at 1280x720.
        MediaFormat createVideoFormat3 = MediaFormat.createVideoFormat(str, 1280, 720);
        createVideoFormat3.setInteger("color-format", i5);
        int i8 = 0;
        createVideoFormat3.setInteger("max-input-size", 0);
        createVideoFormat3.setInteger("bitrate", i3);
        createVideoFormat3.setInteger("frame-rate", i6);
        createVideoFormat3.setInteger("i-frame-interval", 2);
        createVideoFormat3.setInteger("repeat-previous-frame-after", (int) (1000000 / ((long) i6)));
        if (codecCapabilities.getEncoderCapabilities().isBitrateModeSupported(2)) {
            createVideoFormat3.setInteger("bitrate-mode", 2);
        } else {
            Log.w("SceneEncoder", "BITRATE_MODE_CBR is not supported!");
        }
        boolean isSizeSupported = codecCapabilities.getVideoCapabilities().isSizeSupported(intValue2, intValue3);
        boolean areSizeAndRateSupported = codecCapabilities.getVideoCapabilities().areSizeAndRateSupported(intValue2, intValue3, 60.0d);
        boolean areSizeAndRateSupported2 = codecCapabilities.getVideoCapabilities().areSizeAndRateSupported(intValue2, intValue3, 30.0d);
        boolean areSizeAndRateSupported3 = codecCapabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 720, 60.0d);
        boolean areSizeAndRateSupported4 = codecCapabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 720, 30.0d);
        boolean isFormatSupported = codecCapabilities.isFormatSupported(createVideoFormat);
        boolean isFormatSupported2 = codecCapabilities.isFormatSupported(createVideoFormat2);
        boolean isFormatSupported3 = codecCapabilities.isFormatSupported(createVideoFormat3);
        MediaCodec createByCodecName = null;
        try {
            // The codec is created by name, so the same encoder selected above is used.
            createByCodecName = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            // Flag 1 is CONFIGURE_FLAG_ENCODE, and no output surface or crypto is passed.
            // createInputSurface is valid only after configure and before start.
            createByCodecName.configure(createVideoFormat, null, null, 1);
            this.inputSurface = createByCodecName.createInputSurface();
            // The field is set only after configuration and surface creation succeed.
            this.codec = createByCodecName;
        } catch (Throwable th) {
            Log.e("SceneEncoder", "Format is not supported, will be used with 30fps");
            if (createByCodecName != null) {
                // Releasing frees the partly configured codec before a second instance of the same
                // encoder is created.
                createByCodecName.release();
            }
            // The retry format keeps the requested size and bitrate but uses 30 fps and omits
            // bitrate-mode. Errors here propagate to the caller.
            MediaFormat createVideoFormat4 = MediaFormat.createVideoFormat(str, intValue2, intValue3);
            createVideoFormat4.setInteger("color-format", 0x7F000789);
            createVideoFormat4.setInteger("max-input-size", i8);
            createVideoFormat4.setInteger("bitrate", i3);
            createVideoFormat4.setInteger("frame-rate", 30);
            createVideoFormat4.setInteger("i-frame-interval", 2);
            createVideoFormat4.setInteger("repeat-previous-frame-after", 33333);
            MediaCodec createByCodecName2 = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            createByCodecName2.configure(createVideoFormat4, null, null, 1);
            this.inputSurface = createByCodecName2.createInputSurface();
            this.codec = createByCodecName2;
        }
        // The callback is built last, once codec and inputSurface are set; the codec is not
        // started here.
        this.encoderCallback = new EncoderCallback(this);
    }
}
