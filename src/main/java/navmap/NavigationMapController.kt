package navmap

/**
 * The map controller NavigationViewModel holds for the navigation map (NavigationViewModel.mapController);
 * nothing calls a member of it yet.
 */
class NavigationMapController
