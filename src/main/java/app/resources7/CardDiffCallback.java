/*
 * Matches catch-up cards for leanback list diffs. Two cards are the same item when their program
 * and video are each present or absent together, and any present ones have null-safely equal IDs.
 * Contents always count as changed, so every matched card is rebound. Card data must be
 * CatchupDetails.
 */
package app.resources7;

import androidx.leanback.widget.DiffCallback;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;

import app.base.StringUtils;

public class CardDiffCallback extends DiffCallback<Card> {
    @Override
    public boolean areItemsTheSame(Card item1, Card item2) {
        CatchupDetails oldDetails = (CatchupDetails) item1.getData();
        CatchupDetails newDetails = (CatchupDetails) item2.getData();

        if (oldDetails.program == null ^ newDetails.program == null)
            return false;
        if (oldDetails.video == null ^ newDetails.video == null)
            return false;

        if (oldDetails.program != null) {
            if (!StringUtils.equalsNullSafe(oldDetails.program.getId(), newDetails.program.getId()))
                return false;
        }
        if (oldDetails.video != null) {
            if (!StringUtils.equalsNullSafe(oldDetails.video.getId(), newDetails.video.getId()))
                return false;
        }
        return true;
    }

    @Override
    public boolean areContentsTheSame(Card item1, Card item2) {
        return false;
    }
}
