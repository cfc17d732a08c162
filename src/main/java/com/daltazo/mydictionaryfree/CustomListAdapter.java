/*
 * Binds each Cards entry to one row of the card list, inflated from list_item_card, with the word
 * above the translation. getView reuses a recycled row when the list hands one over and inflates a
 * new one only when none is given. On every bind it reads MainActivity.isDayTheme and switches to
 * the night colours only when the day look is off.
 */
package com.daltazo.mydictionaryfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the card list in CreateCards: each card's word above its translation.
 */
public class CustomListAdapter extends BaseAdapter {

    private List<Cards> listData;
    private LayoutInflater layoutInflater;
    private Context context;

    public CustomListAdapter(Context context, List<Cards> listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position, so the id matches the index into listData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is left to recycle, so a fresh one is inflated;
        // otherwise the old row is refilled with this position's card.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_card, parent, false);
        }
        TextView word = (TextView) convertView.findViewById(R.id.word);
        TextView trans = (TextView) convertView.findViewById(R.id.trans);
        // The card is fetched by the same position the list asks for, so the order of listData is
        // the order on screen.
        Cards card = listData.get(position);
        word.setText(card.getWord());
        trans.setText(card.getTranslation());
        // the day colours come from the layout, as on the other screens
        if (!MainActivity.isDayTheme) {
            // Both text views get night colours here, leaving the colours from the layout for the
            // day look.
            word.setTextColor(context.getResources().getColor(R.color.showWords));
            trans.setTextColor(context.getResources().getColor(R.color.line));
        }
        return convertView;
    }
}
