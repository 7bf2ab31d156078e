/*
 * Maps guide JSON through ItemMapper. An event DTO becomes an EpgEvent, and a channel DTO becomes
 * a channel item and then a Channel. One helper builds the event fixture, and its two arguments
 * splice optional season and episode fields onto a fixed body. With both left empty, the same
 * airing reads as a film.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ads.ItemMapper;
import app.content.Channel;
import app.content.EpgEvent;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltetor.now.android.pojos.rest.epg.ChannelDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** Guide mappers: an event's times, season/episode and channel, and a channel's id (its tag) and number. */
public class EpgMappersTest {

    /**
     * Unknown properties are ignored, so a fixture can carry fields the DTOs do not declare
     * without failing the parse.
     */
    private static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static EventDto event(String season, String episode) throws Exception {
        // Each argument must begin with a comma, since it is appended right after the year field
        // and before the closing brace.
        return JSON.readValue("{\"id\":\"NOV-20260301-3\",\"scheduleId\":\"NOV-20260301-3\",\"title\":\"Harbour Lights\","
                + "\"longSynopsis\":\"The coastal drama.\",\"startDateTime\":\"2026-03-01T04:30:00+00:00\","
                + "\"duration\":\"01:30:00\",\"mainContentID\":\"prg-harbour\",\"rating\":\"16\",\"channelTag\":\"NOV\","
                + "\"year\":2026" + season + episode + "}", EventDto.class);
    }

    @Test
    public void eventKeepsItsTimesNumbersAndChannel() throws Exception {
        EpgEvent e = ItemMapper.getInstance().toEventModel(event(",\"seasonNumber\":2", ",\"episodeNumber\":5"));
        assertEquals(org.threeten.bp.Instant.parse("2026-03-01T04:30:00Z"), e.getStartTime().toInstant());
        // The duration string 01:30:00 is one hour plus thirty minutes, so the computed length is
        // 90 minutes.
        assertEquals(90, e.computeDuration(TimeUnit.MINUTES).intValue());
        assertEquals("NOV-20260301-3", e.getId());
        assertEquals("Harbour Lights", e.getDescriptionText());
        assertEquals("prg-harbour", e.title); // the main content id, by which other airings are asked for
        assertEquals("NOV", e.imageUrl);      // the channel tag, matched against the guide's channel ids
        // Season and episode, as the event page and the titles read them; the year stays apart.
        assertEquals(2, e.getEpisodeNumberValue().intValue());
        // As mapped, getAgeRating returns the episode number 5 here, and the rating field is not
        // what it reads.
        assertEquals(5, e.getAgeRating().intValue());
        assertEquals(2026, e.seasonNumber.intValue());

        EpgEvent movie = ItemMapper.getInstance().toEventModel(event("", ""));
        // With both fields left out, the two numbers come back null rather than zero, and a null
        // DTO maps to a null event.
        assertNull(movie.getEpisodeNumberValue());
        assertNull(movie.getAgeRating());
        assertNull(ItemMapper.getInstance().toEventModel(null));
    }

    @Test
    public void channelIdIsItsTagAndNumberParses() throws Exception {
        ChannelDto dto = JSON.readValue("{\"id\":\"NOV\",\"channelTag\":\"NOV\",\"channelName\":\"Novella\",\"channelNumber\":\"101\","
                + "\"channelLogoPaths\":{\"SMALL\":\"http://x/logo-s\",\"LARGE\":\"http://x/logo-l\"}}", ChannelDto.class);
        // The channel passes through two mappings, DTO to channel item and channel item to
        // Channel, and the id asserted is the tag.
        Channel channel = ItemMapper.getInstance().toChannelModel(ItemMapper.getInstance().toChannelItem(dto));
        assertEquals("NOV", channel.getChannelId());
        assertEquals("Novella", channel.getName());
        assertEquals(101, channel.getNumber());
        assertEquals("http://x/logo-l", channel.getLogoUrl()); // the largest logo offered

        // A channel number that is not numeric, here n/a, maps to 0 instead of failing.
        ChannelDto odd = JSON.readValue("{\"id\":\"X\",\"channelNumber\":\"n/a\"}", ChannelDto.class);
        assertEquals(0, ItemMapper.getInstance().toChannelModel(ItemMapper.getInstance().toChannelItem(odd)).getNumber());
    }
}
