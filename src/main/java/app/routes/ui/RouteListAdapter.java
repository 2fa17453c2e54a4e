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

import p4.l_2;

import q4.j_2;

import model.Route;

/**
 * Shows one card per route. setRoutes only swaps the list reference and does not itself signal a
 * change.
 */
public final class RouteListAdapter extends RecyclerView.h_2 {
    private List<Route> routes;
    private final l_2 itemClickListener;
    private SimpleDateFormat dateFormat;
    private TextView titleView;
    private TextView nameView;
    private TextView timeView;
    private TextView speedView;
    private MaterialCardView cardView;
    public Context context;

    public RouteListAdapter(List<Route> data, l_2 itemClick) {
        j_2.e(data, "data");
        j_2.e(itemClick, "itemClick");

        routes = data;
        itemClickListener = itemClick;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final l_2 getItemClickListener() {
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
        j_2.e(context, "<set-?>");
        this.context = context;
    }

    public final void setRoutes(List<Route> routes) {
        j_2.e(routes, "<set-?>");
        this.routes = routes;
    }

    @Override
    public int e() {
        return routes.size();
    }

    @Override
    public void m(RecyclerView.E_2 holder, int position) {
        j_2.e(holder, "holder");

        ((RouteViewHolder) holder).bind(routes.get(position));
    }

    @Override
    public RecyclerView.E_2 o(ViewGroup parent, int viewType) {
        j_2.e(parent, "parent");
        Context parentContext = parent.getContext();
        j_2.d(parentContext, "parent.context");
        // The context is captured here, before any holder is bound, so getContext in bind finds a
        // value.
        setContext(parentContext);

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false);
        titleView = (TextView) v.findViewById(R.id.route_date);
        nameView = (TextView) v.findViewById(R.id.route_name);
        timeView = (TextView) v.findViewById(R.id.route_time);
        speedView = (TextView) v.findViewById(R.id.route_speed);
        cardView = (MaterialCardView) v.findViewById(R.id.route_card);
        j_2.d(v, "v");

        return new RouteViewHolder(v);
    }

    public final MaterialCardView getCardView() {
        return cardView;
    }

    public final Context getContext() {
        Context current = context;
        if (current != null) {
            return current;
        } else {
            // This branch is reached only when getContext is called before the first row has been
            // created.
            j_2.n("context");
            return null;
        }
    }

    public final List<Route> getRoutes() {
        return routes;
    }

    public final class RouteViewHolder extends RecyclerView.E_2 {
        private View itemView;

        public RouteViewHolder(View view) {
            super(view);
            j_2.e(view, "view");

            itemView = view;
        }

        private static final void onCardClick(RouteListAdapter adapter, RouteViewHolder holder, View it) {
            j_2.e(adapter, "this$0");
            j_2.e(holder, "this$1");

            // The route is looked up in the adapter's current list when the click happens, not
            // captured during bind.
            adapter.getItemClickListener().h(adapter.getRoutes().get(holder.k()));
        }

        public final void bind(Route route) {
            j_2.e(route, "route");
            // Each view is written only if it was found in the inflated layout; a missing one is
            // skipped silently.
            TextView textView = titleView;
            if (textView != null) {
                textView.setText(StatFormatter.Companion.formatRouteDistance(route, getContext()));
            }

            textView = nameView;
            if (textView != null) {
                textView.setText(route.getName());
            }

            textView = timeView;
            if (textView != null) {
                textView.setText(StatFormatter.Companion.formatRouteMaxSpeed(route, getContext()));
            }

            textView = speedView;
            if (textView != null) {
                textView.setText(StatFormatter.Companion.formatRouteDuration(route));
            }

            MaterialCardView card = cardView;
            if (card != null) {
                // The click listener is set again on every bind and replaces the one from the
                // previous binding.
                card.setOnClickListener((v) -> {
                    onCardClick(RouteListAdapter.this, RouteViewHolder.this, v);
                });
            }
        }
    }
}
