// Stand-in for MPAndroidChart's marker interface (the view shown for a highlighted value).
package com.github.mikephil.charting.components;

public interface IMarker {
}
