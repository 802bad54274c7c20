// Stand-in for MPAndroidChart's components.Legend (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

/** The app only switches the legend off; no legend is drawn. */
public class Legend extends ComponentBase {
}
