package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

import org.junit.Test;

/**
 * How the watchlist (and catalogue) screens page: each page the server answers is added to the
 * state that asks for the next page, until the total is loaded.
 */
public class CataloguePagingTest {

    private static CatalogueList page(int page, int pageSize, int total, int items) {
        CatalogueList list = new CatalogueList();
        list.setPage(page);
        list.setPageSize(pageSize);
        list.setTotal(total);
        for (int i = 0; i < items; i++) {
            list.getCatalogItems().add(new CatchupDetails());
        }
        return list;
    }

    @Test
    public void pagesAddUpUntilTheTotalIsLoaded() {
        CatalogueDataState state = CatalogueDataState.empty();
        assertTrue(state.hasMorePages());
        assertEquals(-1, state.getPage());

        state = state.withPage(page(0, 2, 5, 2));
        state = state.withPage(page(1, 2, 5, 2));
        assertEquals(4, state.getCatalogItems().size());
        assertEquals(1, state.getPage());
        assertTrue(state.hasMorePages());

        state = state.withPage(page(2, 2, 5, 1));
        assertEquals(5, state.getCatalogItems().size());
        assertFalse(state.hasMorePages());
    }

    @Test
    public void outOfStepPagesStopOrRestartPaging() {
        // The first page taken must be page 0.
        assertNotNull(CatalogueDataState.empty().withPage(page(1, 2, 5, 2)).getError());

        CatalogueDataState first = CatalogueDataState.empty().withPage(page(0, 2, 5, 2));
        // A page that skips one keeps what was loaded and asks for no more.
        CatalogueDataState skipped = first.withPage(page(2, 2, 5, 2));
        assertEquals(2, skipped.getCatalogItems().size());
        assertFalse(skipped.hasMorePages());
        // Another page size drops what was loaded and starts again.
        CatalogueDataState resized = first.withPage(page(1, 3, 5, 3));
        assertEquals(0, resized.getCatalogItems().size());
        assertTrue(resized.hasMorePages());
    }
}
