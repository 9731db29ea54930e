package com.zensarix.pokerrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.race.RaceResult;

import java.util.ArrayList;

/**
 * An adapter object that acts as a bridge between list item views and the {@link RaceResult}
 * data
 */
public class ResultsAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private ArrayList<RaceResult> results = new ArrayList<RaceResult>();
	private Context context;
	private int itemCount;

	/**
	 * The list is kept by reference, but the count is taken now, so later changes to it are not
	 * counted until setResults.
	 */
	public ResultsAdapter(Context context, ArrayList<RaceResult> results) {
		this.context = context;
		itemCount = results.size();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.results = results;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the RaceResult; use getResult for the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RaceResult getResult(int pos) {
		return results.get(pos);

	}

	public void setResults(ArrayList<RaceResult> results){
		this.results = results;
		itemCount = results.size();
		notifyDataSetChanged();
	}

	/**
	 * Configures and populates the list item views of the ListView
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ResultsViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_results, null);
			holder = new ResultsViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.txtvtitle);
			holder.handValueView = (TextView) view.findViewById(R.id.txtvhandvalue);
			holder.rankView = (TextView) view.findViewById(R.id.textv_rank);
			holder.card1View = (ImageView) view.findViewById(R.id.result_card1);
			holder.card2View = (ImageView) view.findViewById(R.id.result_card2);
			holder.card3View = (ImageView) view.findViewById(R.id.result_card3);
			holder.card4View = (ImageView) view.findViewById(R.id.result_card4);
			holder.card5View = (ImageView) view.findViewById(R.id.result_card5);
			view.setTag(holder);

		} else {

			holder = (ResultsViewHolder) view.getTag();

		}

		if (itemCount <= 0) {
			holder.titleView.setText("No Races Found");

		} else {

			holder.titleView.setText(results.get(position).getNick());
			holder.rankView.setText(results.get(position).getRank());
			holder.handValueView.setText(getRankLabel(results.get(position).getScore()));

			loadCardImages(results.get(position).getHand(),holder);

		}
		return view;
	}

	/**
	 * Get the hand value label
	 * @param value the numeric hand value as text
	 * @return the label for the hand value range
	 */
	private String getRankLabel(String value){
		String rank = "";
		// The value must parse as a double, or parseDouble throws. Bands are one unit wide and
		// half-open: "4.7" falls in [4,5) and gets result45. NaN matches no band and yields "".
		double rankValue = Double.parseDouble(value);
		if(rankValue < 1){
			rank = context.getString(R.string.result1);

		}else if(rankValue >= 1 &&  2 > rankValue){
			rank = context.getString(R.string.result12);

		}else if(rankValue >= 2 &&  3 > rankValue){
			rank = context.getString(R.string.result23);

		}else if(rankValue >= 3 &&  4 > rankValue){
			rank = context.getString(R.string.result34);

		}else if(rankValue >= 4 &&  5 > rankValue){
			rank = context.getString(R.string.result45);

		}else if(rankValue >= 5 &&  6 > rankValue){
			rank = context.getString(R.string.result56);

		}else if(rankValue >= 6 &&  7 > rankValue){
			rank = context.getString(R.string.result67);

		}else if(rankValue >= 7 &&  8 > rankValue){
			rank = context.getString(R.string.result78);

		}else if(rankValue >= 8){
			rank = context.getString(R.string.result8);
		}

		return rank;
	}

	/**
	 * Loads the card images
	 * @param cards the drawable names of the cards
	 * @param holder the holder whose card views are filled
	 */
	private void loadCardImages(ArrayList<String> cards,ResultsViewHolder holder){
		// A recycled row's images are cleared first. With no cards or a single card, nothing is
		// loaded.
		for (ImageView cardView : new ImageView[] {holder.card1View, holder.card2View,
				holder.card3View, holder.card4View, holder.card5View}) {
			cardView.setImageDrawable(null);
		}
		if(cards == null || cards.size() <= 1){

			return;
		}
		for(int i = 0; i < cards.size();i++ ){
			String card = cards.get(i);
			if(card != null){

				// The card name is lowercased to match a drawable resource name. When none exists
				// the id is 0 and that slot stays empty. Only indexes 0 to 4 have a view.
				int id = context.getResources().getIdentifier(card.toLowerCase(), "drawable", context.getPackageName());
				if(id != 0){
					switch (i) {
					case 0:
						Picasso.with(context).load(id).into(holder.card1View);
						break;
					case 1:
						Picasso.with(context).load(id).into(holder.card2View);
						break;
					case 2:
						Picasso.with(context).load(id).into(holder.card3View);
						break;
					case 3:
						Picasso.with(context).load(id).into(holder.card4View);
						break;
					case 4:
						Picasso.with(context).load(id).into(holder.card5View);
						break;
					}
				}
			}
		}
	}

}
