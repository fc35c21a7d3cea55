// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker. The app only keeps a
// reference to a hotel's marker, so the type carries nothing more.
package com.google.android.gms.maps.model;

public final class Marker {
}
