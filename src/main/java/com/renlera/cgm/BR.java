/*
 * Fixed integer ids that data binding uses for bindable names.
 */
package com.renlera.cgm;

public class BR {
    public static final int _all = 0;
    public static final int title = 1;
    public static final int viewModel = 2;
}
