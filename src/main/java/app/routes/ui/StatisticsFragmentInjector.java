/*
 * Static helper that writes a RoutesViewModelFactory into StatisticsFragment.vmFactory; it must
 * run before onViewCreated reads that field.
 */
package app.routes.ui;

public abstract class StatisticsFragmentInjector {
    // Injects the view model factory into the fragment.
    public static void injectViewModelFactory(
            StatisticsFragment fragment,
            RoutesViewModel.RoutesViewModelFactory factory) {
        // The factory is stored exactly as given, and a later call replaces any earlier one.
        fragment.vmFactory = factory;
    }
}
