/*
 * Builds platform Typefaces from content uris, font resources or a cached resource id using the
 * Font and FontFamily builders. The uri and resource paths gather every font that loads into one
 * FontFamily. They then set the CustomFallbackBuilder style from the member that findBestFont
 * picks for the requested style bits. Every create method returns null when nothing loads or an
 * Exception escapes, and findBestMatch always throws.
 */
package com.quatenia.studio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FontFamilyCompat extends StreamUtils {
    /**
     * The score is whole hundreds of weight difference, plus 2 for a slant mismatch, and integer
     * division drops the remainder. For example, 700 upright against 400 italic gives 300/100 = 3,
     * plus 2, so 5; 750 against 700 scores 0.
     */
    public static int styleDistance(FontStyle s, FontStyle o) {
        return Math.abs(s.getWeight() - o.getWeight()) / 100 + (s.getSlant() == o.getSlant() ? 0 : 2);
    }

    public static Font findBestFont(FontFamily family, int style) {
        // Bit 1 of style requests weight 700, otherwise 400; bit 2 requests slant 1, otherwise 0.
        // Style 3 therefore asks for 700 with slant 1.
        FontStyle reqStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        // The family needs at least one font. On a tie the earlier font wins, because only a
        // strictly lower score replaces the current best.
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(reqStyle, bestFont.getStyle());

        for(int i = 1; i < family.getSize(); ++i) {
            Font candidate = family.getFont(i);
            int score = styleDistance(reqStyle, candidate.getStyle());
            if (score < bestScore) {
                bestFont = candidate;
                bestScore = score;
            }
        }

        return bestFont;
    }

    @Override
    public final Typeface createFromFonts(Context context, FontInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();

        Typeface typeface;
        try {
            FontFamily.Builder family = null;
            int length = fonts.length;

            for(int i = 0; i < length; ++i) {
                FontInfo font = fonts[i];

                try {
                    // Each font is opened read-only from its uri, and a null descriptor skips that
                    // font.
                    ParcelFileDescriptor file = resolver.openFileDescriptor(font.uri, "r", null);
                    if (file != null) {
                        try {
                            Font platformFont = (new Font.Builder(file)).setWeight(font.weight).setSlant(font.italic ? 1 : 0).setTtcIndex(font.ttcIndex).build();
                            if (family != null) {
                                family.addFont(platformFont);
                            } else {
                                family = new FontFamily.Builder(platformFont);
                            }
                        } catch (Throwable e) {
                            // When building the font fails, the descriptor is closed, with any
                            // close error attached as suppressed, before the failure is rethrown.
                            // An IOException then skips only this font; another Exception reaches
                            // the outer catch and yields null.
                            try {
                                file.close();
                            } catch (Throwable closeError) {
                                e.addSuppressed(closeError);
                            }
                            throw e;
                        }
                        // The descriptor is closed only after the Font has been built from it.
                        file.close();
                    }
                } catch (IOException e) {
                }
            }

            // If no font loaded, no family exists and the result is null.
            if (family != null) {
                FontFamily builtFamily = family.build();
                // The typeface style is taken from the closest member's actual style, not straight
                // from the requested bits.
                typeface = (new Typeface.CustomFallbackBuilder(builtFamily)).setStyle(findBestFont(builtFamily, style).getStyle()).build();
            } else {
                typeface = null;
            }
        } catch (Exception e) {
            typeface = null;
        }

        return typeface;
    }

    @Override
    public final FontInfo findBestMatch(int style, FontInfo[] fonts) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromResource(Context context, FontFamilyResult family, Resources resources, int style) {
        Typeface typeface = null;
        try {
            FontFileInfo[] entries = family.entries;
            int length = entries.length;
            FontFamily.Builder builder = null;

            for(int i = 0; i < length; ++i) {
                FontFileInfo entry = entries[i];

                try {
                    // Each entry loads from its resource id with its own weight, slant, collection
                    // index and variation settings. An IOException skips only that entry.
                    Font platformFont = (new Font.Builder(resources, entry.resourceId)).setWeight(entry.weight).setSlant(entry.italic ? 1 : 0).setTtcIndex(entry.ttcIndex).setFontVariationSettings(entry.variationSettings).build();
                    if (builder != null) {
                        builder.addFont(platformFont);
                    } else {
                        builder = new FontFamily.Builder(platformFont);
                    }
                } catch (IOException e) {
                }
            }

            // Returns null when no entry loaded; any other exception leaves typeface null.
            if (builder == null) {
                return null;
            }

            FontFamily builtFamily = builder.build();
            typeface = (new Typeface.CustomFallbackBuilder(builtFamily)).setStyle(findBestFont(builtFamily, style).getStyle()).build();
        } catch (Exception e) {
        }

        return typeface;
    }

    @Override
    public final Typeface createFromCachedFile(Context context, Resources resources, int id, String path, int style) {
        Typeface typeface;
        try {
            // path and style are unused here, and the typeface takes the style read from the font
            // resource itself.
            Font platformFont = (new Font.Builder(resources, id)).build();
            FontFamily family = (new FontFamily.Builder(platformFont)).build();
            typeface = (new Typeface.CustomFallbackBuilder(family)).setStyle(platformFont.getStyle()).build();
        } catch (Exception e) {
            typeface = null;
        }

        return typeface;
    }
}
