/*
 * Public mutable holder for feed ad state: a count, ad items, link views and ad positions.
 */
package cn.veltelio.advertisement.feed;

import android.util.SparseIntArray;

import cn.veltelio.advertisement.model.AdItem;
import cn.veltelio.common.model.LinkData;

import java.util.List;

public class FeedAdState {
    public int count = 0;

    public List<AdItem> items;

    public List<LinkData> views;

    public SparseIntArray positions;//广告位置


}
