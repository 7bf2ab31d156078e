package com.seltetor.now.android.repository.remote.infrastructure.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import time.DateTime;

/**
 * Hands the current token's text unchanged to DateTime.parse.
 */
public class ZonedDateTimeDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser p,
                                DeserializationContext ctxt) throws IOException {
        return DateTime.parse(p.getText());
    }
}
