/*
 * Parses editorial list JSON with Jackson into the list DTO and maps its first entry through the
 * shared ItemMapper. It then checks which JSON fields land in which EditorialGroup and
 * EditorialItem getters, once for a full row and once for a row with only a title.
 */
package browse;

import static org.junit.Assert.assertEquals;

import app.ads.ItemMapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltetor.now.android.pojos.rest.DratanexListDto;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import org.junit.Test;

/** Editorial rows as the app reads them from the server's JSON: a row's name, type, refresh and items. */
public class EditorialRowsTest {

    private static EditorialGroup row(String json) throws Exception {
        // Each row is wrapped as the only element of an items array, because the DTO parses a
        // whole list; get(0) then takes that row back out.
        DratanexListDto dto = new ObjectMapper().readValue("{\"items\":[" + json + "]}", DratanexListDto.class);
        return ItemMapper.getInstance().toEditorialGroup(dto.getItems().get(0));
    }

    @Test
    public void rowsKeepTheirNameTypeRefreshAndItems() throws Exception {
        // Both name and title are given here, and getName returns the name, Series; the second row
        // shows the title being used when no name is present.
        EditorialGroup named = row("{\"name\":\"Series\",\"title\":\"Shown\",\"editorialListType\":\"Catchup\",\"rank\":2,"
                + "\"timeToRefreshInSeconds\":300,\"endpoint\":\"http://h/lists/Series\",\"editorialItems\":["
                + "{\"id\":\"prg-harbour\",\"editorialItemType\":\"Program\",\"title\":\"Harbour Lights\"},"
                + "{\"id\":\"ch-101\",\"editorialItemType\":\"Channel\",\"title\":\"Novella\",\"channelTag\":\"NOV\",\"channelNumber\":\"101\"}]}");
        assertEquals("Series", named.getName());
        assertEquals("Catchup", named.getType());
        assertEquals(2, named.getRank());
        // The 300-second refresh interval is read back through getLastUpdated, and the endpoint
        // through getSubtitle, as the mapper stores them.
        assertEquals(300L, named.getLastUpdated());
        assertEquals("http://h/lists/Series", named.getSubtitle());
        assertEquals(2, named.getItems().size());
        EditorialItem show = named.getItems().get(0);
        assertEquals("prg-harbour", show.getContentId());
        // An item's title is kept in its link. For a channel item, the tag goes to the caption and
        // the channel number, still a string, goes to the description.
        assertEquals("Harbour Lights", show.getLink());
        EditorialItem channel = named.getItems().get(1);
        assertEquals("NOV", channel.getCaption());
        assertEquals("101", channel.getDescription());

        // A row with only a title is named by it; without a refresh time or rank they count as 0; no items is an empty row.
        EditorialGroup titled = row("{\"title\":\"Movies\",\"editorialListType\":\"TV\"}");
        assertEquals("Movies", titled.getName());
        assertEquals(0L, titled.getLastUpdated());
        assertEquals(0, titled.getRank());
        assertEquals(0, titled.getItems().size());
    }
}
