/*
 * Lists a show's seasons and bolds the row at the selected position. Each row is titled with the
 * short collection title, or with a season label plus number. The selection changes on a row tap
 * or through selectSeason, which looks the season up by number; either way, both the old and new
 * rows are rebound. Taps are then passed on to the package-level listener.
 */
package app.guide;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.SeasonItem;

import java.util.ArrayList;
import java.util.List;

import app.base.StringUtils;
import app.res.FontRes;
import app.res.LayoutIds;
import app.res.StringResources;
import catchup.BaseItemViewHolder;
import catchup.SeasonViewHolder;

/**
 * Adapter for the list of seasons, showing the selected season in bold.
 */
public class SeasonsAdapter extends RecyclerView.Adapter<SeasonViewHolder> implements BaseItemViewHolder.SelectionListener<SeasonViewHolder> {

    private String seasonsTitle;

    private Typeface boldTypeface;
    private Typeface regularTypeface;

    /**
     * The same list passed to the constructor; it may be null, which getItemCount treats as empty.
     */
    List<SeasonItem> seasons = new ArrayList<>();

    /**
     * Package-private, so code in app.guide assigns it directly; while it is null, taps only
     * change the selection.
     */
    BaseItemViewHolder.SelectionListener<SeasonViewHolder> listener = null;

    /**
     * Defaults to 0, so the first season is bold until something else is selected.
     */
    private int selectedPosition;

    public SeasonsAdapter(Context context, List<SeasonItem> seasons) {
        seasonsTitle = context.getString(StringResources.video_seasons_title);
        this.seasons = seasons;

        int fontRes = FontRes.font_family_light;

        // Both typefaces come from the light family and differ only in style.
        boldTypeface = Typeface.create(ResourcesCompat.getFont(context, fontRes), Typeface.BOLD);
        regularTypeface = Typeface.create(ResourcesCompat.getFont(context, fontRes), Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        if (seasons == null) {
            return 0;
        } else {
            return seasons.size();
        }
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        final SeasonItem season = seasons.get(position);
        holder.season = season;

        String seasonName;
        // For example, a label of "Season" and season number 3 give "Season 3".
        seasonName = seasonsTitle + " " + season.getSeasonNumber();

        String seriesTitle = season.getDisplayCollectionShortTitle();
        // The short title is used whenever StringUtils.isEmpty reports it as non-empty.
        String title = StringUtils.isEmpty(seriesTitle) ? seasonName : seriesTitle;

        holder.titleView.setText(title);

        if (position == selectedPosition) {
            holder.titleView.setTypeface(boldTypeface, Typeface.BOLD);
        } else {
            holder.titleView.setTypeface(regularTypeface, Typeface.NORMAL);
        }
    }


    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int res = LayoutIds.list_item_season;
        View view = inflater.inflate(res, parent, false);

        return new SeasonViewHolder(view, this);
    }

    @Override
    public void onItemClick(SeasonViewHolder holder) {
        // The selection moves before the listener runs, so the listener sees the updated state.
        setSelectedPosition(holder.getPosition());
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        final int prevPos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Notifying both positions rebinds the previously bold row as regular and the new one as
        // bold.
        notifyItemChanged(prevPos);
        notifyItemChanged(this.selectedPosition);
    }

    public void selectSeason(Integer seasonId) {
        if (seasons != null && seasonId != null) {
            for (int i = 0; i < seasons.size(); i++) {

                // The first season with a matching number is selected; with no match or a null
                // argument, the selection stays as it was.
                if (seasons.get(i).getSeasonNumber() == seasonId.intValue()) {
                    setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(SeasonViewHolder holder) {
        return false;
    }
}
