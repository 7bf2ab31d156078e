/*
 * Turns a JSON string into a ZonedDateTime through the ISO zoned format that ZonedDateTime.parse
 * expects.
 */
package com.seltetor.now.android.repository.remote.infrastructure.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.threeten.bp.ZonedDateTime;

/**
 * Hands the current token's text unchanged to ZonedDateTime.parse.
 */
public class ZonedDateTimeDeserializer extends JsonDeserializer<ZonedDateTime> {

    @Override
    public ZonedDateTime deserialize(JsonParser p,
                                DeserializationContext ctxt) throws IOException {
        // Text without an offset throws DateTimeParseException, which is an unchecked exception,
        // not an IOException.
        return ZonedDateTime.parse(p.getText());
    }
}
