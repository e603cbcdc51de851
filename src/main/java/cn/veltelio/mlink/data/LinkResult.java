/*
 * Mutable match result: a flag, a URI that defaults to Uri.EMPTY rather than null, a path,
 * parameters and a query.
 */
package cn.veltelio.mlink.data;

import android.net.Uri;

import java.util.Map;

public class LinkResult {
    public boolean matched;
    public Uri uri = Uri.EMPTY;
    public String path;
    public Map<String, String> params;
    public String query;
}
