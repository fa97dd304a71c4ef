/*
 * Binds an array of drinks to drawer rows. onCreateViewHolder inflates a row and wires one click
 * listener per holder, onBindViewHolder fills the holder's name and colour views from the drink at
 * that position, and getItemCount bounds positions by the array's length. A tap reaches the
 * caller's listener only as a row position, so the caller looks the drink up in the same array.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Drink;

import com.selvevio.gustotimer.R;

/**
 * Drawer rows: each drink's name beside its colour, and its second colour where it has one.
 */
public class DrinkAdapter extends RecyclerView.Adapter<DrinkAdapter.DrinkViewHolder> {

  /**
   * Gets the position of the tapped row, which indexes the adapter's drink array.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  static class DrinkViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final View color;
    private final View secondaryColor;

    DrinkViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.drink_name);
      color = itemView.findViewById(R.id.drink_color);
      secondaryColor = itemView.findViewById(R.id.drink_secondary_color);
    }
  }

  private final Drink[] drinks;
  private final OnItemClickListener listener;

  public DrinkAdapter(Drink[] drinks, OnItemClickListener listener) {
    this.drinks = drinks;
    this.listener = listener;
  }

  @NonNull
  @Override
  public DrinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.drink_row, parent, false);
    DrinkViewHolder holder = new DrinkViewHolder(row);
    // The position is read when the row is tapped, not when the holder is created, so a holder
    // that RecyclerView has since rebound to another drink reports the drink it now shows.
    row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull DrinkViewHolder holder, int position) {
    Drink drink = drinks[position];
    Context context = holder.itemView.getContext();
    holder.name.setText(drink.getNameRes());
    holder.color.setBackgroundColor(context.getColor(drink.getColorRes()));
    if (drink.getSecondaryColor().isPresent()) {
      holder.secondaryColor.setBackgroundColor(context.getColor(drink.getSecondaryColor().get()));
      holder.secondaryColor.setVisibility(View.VISIBLE);
    } else {
      // Holders are reused, so this branch must hide the view, or a row recycled from a two-colour
      // drink would keep showing the old second colour. INVISIBLE, unlike GONE, keeps the view's
      // space in the row.
      holder.secondaryColor.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return drinks.length;
  }
}
