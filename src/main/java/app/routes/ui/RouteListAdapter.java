/*
 * Binds a list of routes to card rows in a RecyclerView and reports card taps through the supplied
 * callback. onCreateViewHolder inflates a row, records the parent's context and keeps references
 * to that row's views in adapter fields. onBindViewHolder then lets the RouteViewHolder fill its
 * own row from the route at that position. A tap invokes the callback with the route at the
 * holder's current position. setRoutes only replaces the list reference.
 */
package app.routes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.tracker.support.R;
import app.tracker.support.StatFormatter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import model.Route;

public final class RouteListAdapter extends RecyclerView.Adapter {
    private List<Route> routes;
    private final Function1 itemClickListener;
    private SimpleDateFormat dateFormat;
    /**
     * These view fields are overwritten on every onCreateViewHolder, so they hold only the views
     * of the most recently inflated row; bind does its own lookups.
     */
    private TextView titleView;
    private TextView nameView;
    private TextView timeView;
    private TextView speedView;
    private MaterialCardView cardView;
    /**
     * Set from the parent in onCreateViewHolder; getContext throws until then.
     */
    public Context context;

    /**
     * Both arguments are null-checked; the list reference is kept as given.
     */
    public RouteListAdapter(List<Route> data, Function1<Route, kotlin.Unit> itemClick) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");

        routes = data;
        itemClickListener = itemClick;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final Function1 getItemClickListener() {
        return itemClickListener;
    }

    public final TextView getTimeView() {
        return timeView;
    }

    public final TextView getSpeedView() {
        return speedView;
    }

    public final TextView getNameView() {
        return nameView;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setRoutes(List<Route> routes) {
        Intrinsics.checkNotNullParameter(routes, "<set-?>");
        this.routes = routes;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to RouteViewHolder holds;
        // position indexes straight into routes.
        Intrinsics.checkNotNullParameter(holder, "holder");

        ((RouteViewHolder) holder).bind(routes.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context parentContext = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
        // Must happen before any bind, since bind reads the context through getContext for
        // formatting.
        setContext(parentContext);

        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false);
        titleView = v.findViewById(R.id.route_date);
        nameView = v.findViewById(R.id.route_name);
        timeView = v.findViewById(R.id.route_time);
        speedView = v.findViewById(R.id.route_speed);
        cardView = v.findViewById(R.id.route_card);
        Intrinsics.checkNotNullExpressionValue(v, "v");

        return new RouteViewHolder(v);
    }

    public final MaterialCardView getCardView() {
        return cardView;
    }

    /**
     * Throws an uninitialized-property exception when no row has been created yet, so the null
     * return after it is never reached.
     */
    public final Context getContext() {
        Context current = context;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            return null;
        }
    }

    public final List<Route> getRoutes() {
        return routes;
    }

    /**
     * Holds one row's view; bind writes the route's fields into it and wires the card's tap to the
     * adapter's callback.
     */
    public final class RouteViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public RouteViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            itemView = view;
        }

        /**
         * Reads the position at tap time rather than at bind time, so the callback gets whatever
         * route sits at that index in the current list.
         */
        private static final void onCardClick(RouteListAdapter adapter, RouteViewHolder holder, View it) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");

            adapter.getItemClickListener().invoke(adapter.getRoutes().get(holder.getBindingAdapterPosition()));
        }

        public final void bind(Route route) {
            Intrinsics.checkNotNullParameter(route, "route");
            // Each view is looked up in this holder's own row and written only if it was found
            // there; a missing one is skipped silently.
            TextView textView = itemView.findViewById(R.id.route_date);
            if (textView != null) {
                // The route_date view receives the formatted distance, route_time gets the max
                // speed and route_speed the duration; both formatters that take a context read it
                // through getContext.
                textView.setText(StatFormatter.Companion.formatRouteDistance(route, getContext()));
            }

            textView = itemView.findViewById(R.id.route_name);
            if (textView != null) {
                textView.setText(route.getName());
            }

            textView = itemView.findViewById(R.id.route_time);
            if (textView != null) {
                textView.setText(StatFormatter.Companion.formatRouteMaxSpeed(route, getContext()));
            }

            textView = itemView.findViewById(R.id.route_speed);
            if (textView != null) {
                textView.setText(StatFormatter.Companion.formatRouteDuration(route));
            }

            MaterialCardView card = itemView.findViewById(R.id.route_card);
            if (card != null) {
                // Each bind sets a fresh listener, replacing the one from this holder's previous
                // route.
                card.setOnClickListener((v) -> {
                    onCardClick(RouteListAdapter.this, RouteViewHolder.this, v);
                });
            }
        }
    }
}
