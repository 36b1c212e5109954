package com.quatenia.studio;

/**
 * Represents a registration of a content converter, which includes the
 * converter itself, the content type to send, and a matcher for content types.
 */
public final class ConverterRegistration {

    /** The content converter instance */
    public final io.ktor.serialization.kotlinx.b converter;

    /** The content type to be sent */
    public final MediaType contentTypeToSend;

    /** Matcher for checking content types */
    public final MediaTypeMatcher contentTypeMatcher;

    /**
     * Constructor to initialize a ConverterRegistration.
     *
     * @param converter          The content converter instance.
     * @param contentTypeToSend  The content type to be sent.
     * @param contentTypeMatcher Matcher for checking content types.
     */
    public ConverterRegistration(
            io.ktor.serialization.kotlinx.b converter,
            MediaType contentTypeToSend,
            MediaTypeMatcher contentTypeMatcher) {
        // Throws for a null contentTypeToSend; converter and matcher are stored without checks.
        Intrinsics.checkNotNullParameter(contentTypeToSend, "contentTypeToSend");
        this.converter = converter;
        this.contentTypeToSend = contentTypeToSend;
        this.contentTypeMatcher = contentTypeMatcher;
    }

}
