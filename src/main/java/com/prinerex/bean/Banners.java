/*
 * Wraps the list of banners, exposed as a public field with no accessors.
 */
package com.prinerex.bean;

import java.util.List;

public class Banners {
    public List<BannerItem> banners;
}
