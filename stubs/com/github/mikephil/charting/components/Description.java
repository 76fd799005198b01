// Stand-in for MPAndroidChart's chart description label (the app only switches it off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
