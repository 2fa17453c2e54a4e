/*
 * Binds a list of Route objects to route_item cards in a RecyclerView and forwards taps to two
 * callbacks given at construction. The adapter holds the caller's list itself, so removeRoute
 * changes that list in place. setRoutes only swaps the reference and redraws nothing until refresh
 * is called. Each bind fills in the start date, name, distance and duration, and attaches fresh
 * listeners that pass that card's Route to onSelect or onDelete.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.tracker.support.StatFormatter;
import app.R;
import kotlin.jvm.functions.Function1;
import model.Route;

/**
 * The saved routes list: one card per route with its date, name, distance and duration. Tapping a
 * card selects the route; its delete icon asks for the route's deletion.
 */
public final class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.RouteHolder> {
    private List<Route> routes;
    private final Function1 onSelect;
    private final Function1 onDelete;
    /**
     * The locale is read once, when the adapter is built; the format is used only from
     * onBindViewHolder.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    public RoutesAdapter(List<Route> routes, Function1 onSelect, Function1 onDelete) {
        this.routes = routes;
        this.onSelect = onSelect;
        this.onDelete = onDelete;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Callers must follow this with refresh(), because nothing is notified here.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by Route.equals and only the first match is removed; a route not in the list
     * leaves both the list and the view untouched.
     */
    public void removeRoute(Route route) {
        int position = routes.indexOf(route);
        if (position >= 0) {
            routes.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteHolder holder, int position) {
        Route route = routes.get(position);
        // A route with no start date shows an empty date instead of reaching format with null.
        holder.date.setText(route.getStartDate() != null ? dateFormat.format(route.getStartDate()) : "");
        holder.name.setText(route.getName());
        holder.distance.setText(StatFormatter.Companion.formatRouteDistance(route, holder.itemView.getContext()));
        holder.duration.setText(StatFormatter.Companion.formatRouteDuration(route));
        holder.itemView.setOnClickListener(v -> onSelect.invoke(route));
        holder.delete.setOnClickListener(v -> onDelete.invoke(route));
    }

    static final class RouteHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView name;
        final TextView distance;
        final TextView duration;
        final View delete;

        RouteHolder(View view) {
            super(view);
            date = view.findViewById(R.id.route_date);
            name = view.findViewById(R.id.route_name);
            // The ids are used as they stand: distance fills route_time and duration fills
            // route_speed.
            distance = view.findViewById(R.id.route_time);
            duration = view.findViewById(R.id.route_speed);
            delete = view.findViewById(R.id.route_delete);
        }
    }
}
