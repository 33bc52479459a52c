/*
 * Turns a list of Benzinarie into rows showing a price, an address, a city and county line, and a
 * network logo. The price text comes from Utils.getPriceBasedOnCarburantSelectat, using the fuel
 * id given at construction. The logo is looked up at run time as a drawable resource whose name
 * comes from the row's retea value. Row taps go to an optional ItemClickListener with the tapped
 * adapter position.
 */
package ro.taldatia.online;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ro.taldatia.online.data.Benzinarie;
import ro.taldatia.online.data.Utils;

public class BenzinariiRecyclerViewAdapter extends RecyclerView.Adapter<BenzinariiRecyclerViewAdapter.ViewHolder> {

    private List<Benzinarie> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * Set only in the constructor and applied to every row; the class has no setter, so showing
     * another fuel needs a new adapter.
     */
    private String carburantSelectat;

    // data is passed into the constructor
    BenzinariiRecyclerViewAdapter(Context context, List<Benzinarie> data, String id_carburant_selectat) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.carburantSelectat = id_carburant_selectat;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_benzinarie, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Benzinarie benzinarie = mData.get(position);
        // A Typeface is created from the "peco.ttf" asset on every bind and applied only to the
        // price text.
        Typeface peco = Typeface.createFromAsset(context.getAssets(),"peco.ttf");
        holder.pretTextView.setTypeface(peco);
        holder.pretTextView.setText(Utils.getPriceBasedOnCarburantSelectat(carburantSelectat, benzinarie));
        holder.adresaTextView.setText(benzinarie.getAdresa());
        // The text joins city and county with a comma, so oras "Brasov" and judet "Brasov" show as
        // "Brasov, Brasov".
        holder.oras_judetTextView.setText(benzinarie.getOras() + ", " + benzinarie.getJudet());

        Resources resources = context.getResources();
        final String packageName = context.getPackageName();

        holder.retea.setContentDescription(benzinarie.getRetea());
        //se incarca imaginea in Bitmap
        int identifier = resources.getIdentifier(packageName + ":drawable/" +
                benzinarie.getRetea().toLowerCase(), null, null);
        // The name is built as "<package>:drawable/<retea lowercased>"; getIdentifier returns 0
        // when no drawable has that name.
        holder.retea.setImageBitmap(BitmapFactory.decodeResource(resources, identifier));

        // The lookup is repeated with the name returned by Utile.getProperImageRetea, and
        // setImageResource below replaces the bitmap set just above, so this second identifier
        // decides the logo shown.
        identifier = resources.getIdentifier(packageName + ":drawable/" + Utile.getProperImageRetea(context, benzinarie.getRetea().toLowerCase()), null, null);

        holder.retea.setImageResource(identifier);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data exists.
        if (mData == null){
            return 0;
        }
        else {
            return mData.size();
        }
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pretTextView;
        TextView adresaTextView;
        TextView oras_judetTextView;
        ImageView retea;

        ViewHolder(View itemView) {
            super(itemView);
            pretTextView = itemView.findViewById(R.id.pret);
            adresaTextView = itemView.findViewById(R.id.adresa);
            oras_judetTextView = itemView.findViewById(R.id.oras_judet);
            retea = itemView.findViewById(R.id.retea);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row awaits layout,
            // and that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
