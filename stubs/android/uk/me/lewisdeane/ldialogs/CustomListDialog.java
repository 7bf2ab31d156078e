// Stands in for uk.me.lewisdeane.ldialogs.CustomListDialog (the ldialogs library is not served): a
// dialog with a title, an optional subtitle and a list of items (shown by toString()); a click on an
// item goes to the ListClickListener with its position and closes the dialog.
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The Builder only collects options; build() lays out the whole view in the constructor, so option
 * changes made on the Builder afterwards do not reach a built dialog. Rows come from an
 * ArrayAdapter whose getView recolours and aligns each one. The listener field is read at click
 * time, so setListClickListener may be called after build(); every click dismisses the dialog,
 * with or without a listener.
 */
public class CustomListDialog<T> extends BaseDialog {

    public interface ListClickListener<T> {
        void onListItemSelected(int position, T[] items, T item);
    }

    private final T[] items;
    private final ListView listView;
    private ListClickListener<T> listener;

    private CustomListDialog(final Builder<T> builder) {
        super(builder.context);
        Context context = builder.context;
        items = builder.items;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.darkTheme ? Color.parseColor("#212121") : Color.WHITE);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        title.setTextColor(builder.titleColorRes != 0 ? ContextCompat.getColor(context, builder.titleColorRes)
                : builder.darkTheme ? Color.WHITE : Color.parseColor("#474747"));
        title.setPadding(padding, padding, padding, padding / 2);
        root.addView(title);

        if (builder.subtitle != null) {
            TextView subtitle = new TextView(context);
            subtitle.setText(builder.subtitle);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subtitleTextSize);
            subtitle.setTextColor(builder.darkTheme ? Color.LTGRAY : Color.GRAY);
            subtitle.setGravity(builder.subtitleCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            subtitle.setPadding(padding, 0, padding, padding / 2);
            root.addView(subtitle);
        }

        final int itemColor = builder.itemColorRes != 0 ? ContextCompat.getColor(context, builder.itemColorRes)
                : builder.darkTheme ? Color.LTGRAY : Color.parseColor("#999999");
        final int itemGravity = getGravityFromAlignment(builder.itemAlignment) | Gravity.CENTER_VERTICAL;
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(itemColor);
                view.setGravity(itemGravity);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onListItemSelected(position, items, items[position]);
            }
            dismiss();
        });
        root.addView(listView);
        setView(root);
    }

    public ListView getListView() {
        return listView;
    }

    public CustomListDialog<T> setListClickListener(ListClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public static class Builder<T> {
        private final Context context;
        private final String title;
        private final T[] items;
        private boolean darkTheme;
        private Alignment itemAlignment = Alignment.LEFT;
        private int itemColorRes;
        private String subtitle;
        private boolean subtitleCentered;
        private int subtitleTextSize = 14;
        private int titleColorRes;
        private int titleTextSize = 20;

        public Builder(Context context, String title, T[] items) {
            this.context = context;
            this.title = title;
            this.items = items;
        }

        public CustomListDialog<T> build() {
            return new CustomListDialog<>(this);
        }

        public Builder<T> darkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder<T> itemAlignment(Alignment alignment) {
            this.itemAlignment = alignment;
            return this;
        }

        public Builder<T> itemColorRes(int colorRes) {
            this.itemColorRes = colorRes;
            return this;
        }

        public Builder<T> subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder<T> subtitleCentered(boolean centered) {
            this.subtitleCentered = centered;
            return this;
        }

        public Builder<T> subtitleTextSize(int size) {
            this.subtitleTextSize = size;
            return this;
        }

        public Builder<T> titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder<T> titleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }
    }
}
