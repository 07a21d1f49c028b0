// Stand-in for the Google Maps SDK in this project: a marker icon (the code makes none).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
