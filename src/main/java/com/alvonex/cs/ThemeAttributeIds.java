/*
 * Collects theme attribute resource ids into one array. The array's order fixes each attribute's
 * index in any lookup that uses this array, so entries must not be reordered casually.
 */
package com.alvonex.cs;

import com.IOIO.cs.R;

/**
 * Exposes the theme attribute IDs.
 */
public final class ThemeAttributeIds {
    public static final int[] attributeIds = { R.attr.mu_brand_dark,
            R.attr.mu_status_bar_color,
            R.attr.mu_toolbar_bkg_color,
            R.attr.mu_toolbar_fore_color,
            R.attr.mu_toolbar_light_bkg_color,
            R.attr.mu_base_bkg_color,
            R.attr.mu_container_bkg_color,
            R.attr.mu_drawer_bkg_color,
            R.attr.mu_drawer_fore_color,
            R.attr.mu_drawer_light_bkg_color,
            R.attr.mu_tab_fore_color
    };
}
