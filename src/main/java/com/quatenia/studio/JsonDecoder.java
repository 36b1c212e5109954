/*
 * Combines Decoder and CompositeDecoder and adds decodeJsonElement and getJson.
 */
package com.quatenia.studio;

import kotlinx.serialization.encoding.Decoder;

public interface JsonDecoder extends Decoder, CompositeDecoder {

    JsonEncoder decodeJsonElement();

    kotlinx.serialization.json.b getJson();

}
