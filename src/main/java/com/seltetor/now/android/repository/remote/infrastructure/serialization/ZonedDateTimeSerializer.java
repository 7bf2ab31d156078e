package com.seltetor.now.android.repository.remote.infrastructure.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import time.DateTime;

import timeformat.DateTimeZoneHelper;

/**
 * Writes a JSON string in DateTimeZoneHelper.DEFAULT_FORMAT. The deserializer reads it back with
 * DateTime.parse, so both must accept the same format.
 */
public class ZonedDateTimeSerializer extends JsonSerializer<DateTime> {

    @Override
    public void serialize(DateTime zonedDateTime, JsonGenerator gen, SerializerProvider serializer) throws IOException {
        gen.writeString(zonedDateTime.format(DateTimeZoneHelper.DEFAULT_FORMAT));
    }
}
