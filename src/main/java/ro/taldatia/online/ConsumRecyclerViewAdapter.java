/*
 * Binds ItemUtile entries to rows showing a title, a description and the domain of the display
 * link. A tap on a row passes that row's item to the fragment's listener. It uses one view type.
 * MaxRecyclerAdapter wraps it and adds the ad rows itself.
 */
package ro.taldatia.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class ConsumRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;

    private final List<ItemUtile> mValues;
    private final ConsumFragment.OnConsumFragmentInteractionListener mListener;

    ConsumRecyclerViewAdapter(List<ItemUtile> items, ConsumFragment.OnConsumFragmentInteractionListener listener) {
        // Keeps the caller's list reference without copying, so its size and contents follow the
        // fragment's list.
        mValues = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_utile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which can leave the row partly
        // filled.
        try {
            // Holders not of this class are skipped.
            if (holder instanceof ViewHolder) {
                final ViewHolder recHolder = (ViewHolder) holder;
                recHolder.mItem = mValues.get(position);
                recHolder.titluText.setText(mValues.get(position).getTitlu());
                recHolder.descriereText.setText(mValues.get(position).getDescriere());
                // The shown link is reduced to its domain by Utile.getDomainName, applied to
                // linkdeafisat rather than link.
                recHolder.linkText.setText(Utile.getDomainName(mValues.get(position).getLinkdeafisat()));

                // The listener reads recHolder.mItem when the tap happens, so a recycled row
                // reports the item bound to it last. A null listener makes the tap do nothing.
                recHolder.itemView.setOnClickListener(view -> {
                    if (null != mListener) {
                        mListener.onConsumFragmentItemClick(recHolder.mItem);
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns TYPE_ITEM, and onCreateViewHolder ignores viewType, so every row uses
        // item_list_utile.
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView titluText;
        final TextView descriereText;
        final TextView linkText;
        /**
         * Set on each bind so the click handler knows which item the row shows now.
         */
        ItemUtile mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            titluText = view.findViewById(R.id.titluUtil);
            descriereText = view.findViewById(R.id.descriereUtil);
            linkText = view.findViewById(R.id.linkUtil);
        }
    }
}
